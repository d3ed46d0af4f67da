/*
 * Holds an int that getValue returns boxed as an Integer through boxNumber, and the two methods
 * pass steps back and forth: getValue sets counter from stateIndex, and boxNumber sets stateIndex
 * from counter. From stateIndex 1, the first call gives counter 2, then boxNumber's step 2 + 99 =
 * 101 is odd, so the value is boxed and returned, leaving stateIndex 101 and counter 62.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class IntegerHolder extends ValueHolder {
    private static int stateIndex = 1;
    private static int counter;
    private final int number;

    @Override
    public final Object getValue() {
        int step = stateIndex + 1;
        counter = step % 128;
        if (step % 2 != 0) {
            boxNumber();
            ((Object) null).hashCode();
            throw null;
        }
        Integer boxed = boxNumber();
        int step2 = stateIndex + 89;
        counter = step2 % 128;
        return boxed;
    }

    public IntegerHolder(int number) {
        super(null);
        this.number = number;
    }

    private Integer boxNumber() {
        int current = IntegerHolder.counter;
        // (a ^ 0x63) + ((a & 0x63) << 1) equals a + 99; stateIndex gains 100 per call and so stays
        // odd, which makes counter even here and this step odd.
        int step = (current ^ 0x63) + ((current & 0x63) << 1);
        stateIndex = step % 128;
        int parity = step % 2;
        int value = number;
        if (parity == 0) {
            Integer.valueOf(value);
            ((Object) null).hashCode();
            throw null;
        }
        Integer boxed = value;
        int step2 = stateIndex + 7;
        IntegerHolder.counter = step2 % 128;
        return boxed;
    }
}
