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
        int i2 = primaryCounter + 103;
        secondaryCounter = i2 % 128;
        int parity = i2 % 2;
        String str = this.value;
        if (parity == 0) {
            int crash = 98 / 0;
        }
        return str;
    }

    @Override
    public final Object getValue() {
        int i2 = primaryCounter;
        int i3 = ((i2 | 69) << 1) - (i2 ^ 69);
        secondaryCounter = i3 % 128;
        if (i3 % 2 == 0) {
            readValue();
            ((Object) null).hashCode();
            throw null;
        }
        String z2 = readValue();
        int i7 = primaryCounter;
        int i8 = ((i7 | 87) << 1) - (i7 ^ 87);
        secondaryCounter = i8 % 128;
        return z2;
    }
}
