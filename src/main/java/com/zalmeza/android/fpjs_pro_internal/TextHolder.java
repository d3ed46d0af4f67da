/*
 * Holds a string that getValue returns through getText. valueOffset starts at 1 and is never
 * written in this class, so getValue's step is 1 + 21 = 22, which is even, and the text is
 * returned. getText then stores 58 and 124 in flag.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class TextHolder extends ValueHolder {
    private static int flag;
    private static int valueOffset = 1;
    private final String text;

    @Override
    public final Object getValue() {
        int current = TextHolder.valueOffset;
        int step = (current ^ 0x15) + ((current & 0x15) << 1);
        flag = step % 128;
        if (step % 2 != 0) {
            getText();
            ((Object) null).hashCode();
            throw null;
        }
        return getText();
    }

    public TextHolder(String text) {
        super(null);
        this.text = text;
    }

    private String getText() {
        int current = TextHolder.valueOffset;
        int step = (current & 0x39) + (current | 0x39);
        flag = step % 128;
        String value = this.text;
        int step2 = current + 123;
        flag = step2 % 128;
        return value;
    }
}
