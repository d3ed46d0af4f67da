/*
 * Runs a Feistel network over two 32-bit halves. Each round XORs x with a key, passes the result
 * through roundFunction, XORs that into y and swaps the halves; the last two key words then whiten
 * the halves written to out.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class FeistelCore {
    public static void encrypt(int x, int y, boolean skipKeyReverse, int rounds, int[] keys, int[][] sBoxes, int[] out) {
        int temp;
        // keys is reversed in place for the run and reversed back at the end, so the caller's
        // array returns in its original order.
        if (!skipKeyReverse) {
            reverseArray(keys);
        }
        for (int n = 0; n < rounds; ++n) {
            temp = x ^ keys[n];
            x = y ^ FeistelCore.roundFunction(temp, sBoxes);
            y = temp;
        }
        temp = x ^ keys[keys.length - 2];
        x = y ^ keys[keys.length - 1];
        if (!skipKeyReverse) {
            FeistelCore.reverseArray(keys);
        }
        out[0] = x;
        out[1] = temp;
    }

    private static void reverseArray(int[] array) {
        for (int i = 0; i < array.length / 2; ++i) {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }
    }

    private static int roundFunction(int n, int[][] sBoxes) {
        // The top byte of n indexes sBoxes[0], down to the low byte in sBoxes[3], and the lookups
        // combine as d + ((a + b) ^ c), with int wrap-around.
        return sBoxes[3][n & 255] + (sBoxes[0][n >>> 24] + sBoxes[1][n >>> 16 & 255] ^ sBoxes[2][n >>> 8 & 255]);
    }
}
