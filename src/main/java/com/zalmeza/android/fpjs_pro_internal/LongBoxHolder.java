/*
 * Holds a long that getNumber returns boxed as a Long; getValue then calls WrapperUtil.tick and
 * System.identityHashCode, discarding the hash. getNumber adds 104 to stateIndex modulo 128,
 * keeping it odd from its start of 1. As a result getValue's step, stateIndex + 13, stays even and
 * the value is returned.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LongBoxHolder extends ValueHolder {
    private static int stateIndex = 1;
    private static int counter;
    private final long number;

    @Override
    public final Object getValue() {
        int current = LongBoxHolder.stateIndex;
        // (a & 0xd) + (a | 0xd) equals a + 13; the first call gives 14.
        int step = (current & 0xd) + (current | 0xd);
        counter = step % 128;
        if (step % 2 != 0) {
            getNumber();
            throw null;
        }
        Long value = getNumber();
        WrapperUtil.tick();
        System.identityHashCode(this);
        return value;
    }

    public LongBoxHolder(long number) {
        super(null);
        this.number = number;
    }

    private Long getNumber() {
        int step = stateIndex + 1;
        counter = step % 128;
        Long value = number;
        int step2 = counter + 103;
        stateIndex = step2 % 128;
        return value;
    }
}
