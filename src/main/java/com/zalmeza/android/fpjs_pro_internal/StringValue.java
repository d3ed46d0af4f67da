/*
 * Holds one String and returns it through the SeededProvider getValue accessor, with readValue
 * doing the field read. Both methods advance two static counters shared by every StringValue
 * instance, and the superclass receives null.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringValue extends SeededProvider {
    private final String value;
    private static int primaryCounter;
    private static int secondaryCounter = 1;

    public StringValue(String value) {
        super(null);
        this.value = value;
    }

    private String readValue() {
        int next = primaryCounter + 103;
        secondaryCounter = next % 128;
        int parity = next % 2;
        String str = this.value;
        if (parity == 0) {
            int crash = 98 / 0;
        }
        return str;
    }

    @Override
    public final Object getValue() {
        int counter = primaryCounter;
        // ((counter | 69) << 1) - (counter ^ 69) equals counter + 69, so from the initial 0
        // secondaryCounter becomes 69.
        int next = ((counter | 69) << 1) - (counter ^ 69);
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            readValue();
            ((Object) null).hashCode();
            throw null;
        }
        String result = readValue();
        int counterAfter = primaryCounter;
        int nextAfter = ((counterAfter | 87) << 1) - (counterAfter ^ 87);
        secondaryCounter = nextAfter % 128;
        return result;
    }
}
