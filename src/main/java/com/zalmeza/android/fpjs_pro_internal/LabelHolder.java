/*
 * Holds a title string that getValue returns through getTitle. stateIndex starts at 0 and only
 * position is written in this class, so the steps are fixed: 13 in getValue, 59 in getTitle, then
 * 19. All are odd, so neither branch in getValue is entered and the title is returned.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class LabelHolder extends ValueHolder {
    private static int position = 1;
    private static int stateIndex;
    private final String title;

    @Override
    public final Object getValue() {
        int step = LabelHolder.stateIndex + 13;
        position = step % 128;
        int parity = step % 2;
        String value = getTitle();
        if (parity == 0) {
            int fault = 45 / 0;
        }
        int current = LabelHolder.stateIndex;
        // (a ^ 0x13) + ((a & 0x13) << 1) is a + 19, so with stateIndex at 0 this is 19 on every
        // call.
        int step2 = (current ^ 0x13) + ((current & 0x13) << 1);
        position = step2 % 128;
        if (step2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public LabelHolder(String title) {
        super(null);
        this.title = title;
    }

    private String getTitle() {
        int step = stateIndex + 59;
        position = step % 128;
        int parity = step % 2;
        String value = title;
        if (parity == 0) {
            int fault = 21 / 0;
        }
        return value;
    }
}
