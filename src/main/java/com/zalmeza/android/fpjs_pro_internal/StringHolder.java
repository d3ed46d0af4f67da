/*
 * Holds a string that getValue returns through getText. Both methods read cursor, which starts at
 * 0 and is never written in this class, and store their steps in stateIndex. ((a | b) << 1) - (a ^
 * b) is a + b, so getValue's steps are 69 and 87 and getText's is 103; all are odd, so the text is
 * returned.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringHolder extends ValueHolder {
    private static int cursor;
    private static int stateIndex = 1;
    private final String text;

    @Override
    public final Object getValue() {
        int current = StringHolder.cursor;
        int step = ((current | 0x45) << 1) - (current ^ 0x45);
        stateIndex = step % 128;
        if (step % 2 == 0) {
            getText();
            ((Object) null).hashCode();
            throw null;
        }
        String rs = getText();
        int current2 = StringHolder.cursor;
        int step2 = ((current2 | 0x57) << 1) - (current2 ^ 0x57);
        stateIndex = step2 % 128;
        return rs;
    }

    public StringHolder(String text) {
        super(null);
        this.text = text;
    }

    private String getText() {
        int step = cursor + 103;
        stateIndex = step % 128;
        int parity = step % 2;
        String value = text;
        if (parity == 0) {
            int fault = 98 / 0;
        }
        return value;
    }
}
