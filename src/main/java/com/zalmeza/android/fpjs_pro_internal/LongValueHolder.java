/*
 * Holds a long that getValue returns boxed as a Long through getNumber. getValue writes stateIndex
 * + 63 to position, and getNumber sets stateIndex to that even position plus 9. stateIndex
 * therefore stays odd and getValue's step stays even. The first call gives 64, then stateIndex 73.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LongValueHolder extends ValueHolder {
    private static int position;
    private static int stateIndex = 1;
    private final long value;

    @Override
    public final Object getValue() {
        int step = stateIndex + 63;
        position = step % 128;
        if (step % 2 != 0) {
            getNumber();
            ((Object) null).hashCode();
            throw null;
        }
        return getNumber();
    }

    public LongValueHolder(long value) {
        super(null);
        this.value = value;
    }

    private Long getNumber() {
        int step = position + 9;
        stateIndex = step % 128;
        Long boxed = value;
        int step2 = stateIndex + 77;
        position = step2 % 128;
        return boxed;
    }
}
