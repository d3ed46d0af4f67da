/*
 * Holds one fixed int and returns it boxed through the SeededProvider getValue accessor, with
 * readValue doing the actual field read. Both methods step the class's two static counters, which
 * every IntValue instance shares. The superclass receives null from the constructor.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class IntValue extends SeededProvider {
    private final int value;
    private static int primaryCounter;
    private static int secondaryCounter = 1;

    public IntValue(int value) {
        super(null);
        this.value = value;
    }

    private Integer readValue() {
        int counter = primaryCounter;
        // (counter ^ 99) + ((counter & 99) << 1) equals counter + 99, so from the initial
        // primaryCounter of 0 next is 99 and secondaryCounter becomes 99.
        int next = (counter ^ 99) + ((counter & 99) << 1);
        secondaryCounter = next % 128;
        int parity = next % 2;
        int raw = this.value;
        if (parity == 0) {
            Integer.valueOf(raw);
            ((Object) null).hashCode();
            throw null;
        }
        Integer num = raw;
        int nextAfter = secondaryCounter + 7;
        primaryCounter = nextAfter % 128;
        return num;
    }

    @Override
    public final Object getValue() {
        int next = secondaryCounter + 1;
        primaryCounter = next % 128;
        if (next % 2 != 0) {
            readValue();
            ((Object) null).hashCode();
            throw null;
        }
        Integer value = readValue();
        int nextAfter = secondaryCounter + 89;
        primaryCounter = nextAfter % 128;
        return value;
    }
}
