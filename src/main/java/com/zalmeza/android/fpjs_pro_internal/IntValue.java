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
        int i2 = primaryCounter;
        int i3 = (i2 ^ 99) + ((i2 & 99) << 1);
        secondaryCounter = i3 % 128;
        int parity = i3 % 2;
        int i4 = this.value;
        if (parity == 0) {
            Integer.valueOf(i4);
            ((Object) null).hashCode();
            throw null;
        }
        Integer num = i4;
        int i5 = secondaryCounter + 7;
        primaryCounter = i5 % 128;
        return num;
    }

    @Override
    public final Object getValue() {
        int i3 = secondaryCounter + 1;
        primaryCounter = i3 % 128;
        if (i3 % 2 != 0) {
            readValue();
            ((Object) null).hashCode();
            throw null;
        }
        Integer value = readValue();
        int i5 = secondaryCounter + 89;
        primaryCounter = i5 % 128;
        return value;
    }
}
