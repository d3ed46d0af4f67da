/*
 * Returns an empty string from empty(), and each call steps two shared static counters, each kept
 * below 128.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class EmptyStrings {

    private static int counterA = 1;
    private static int counterB;

    public static final String empty() {
        int sum = counterA + 121;
        counterB = sum % 128;
        int sum2 = counterB + 13;
        counterA = sum2 % 128;
        return "";
    }
}
