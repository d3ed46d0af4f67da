/*
 * Loads fifteen strings once from StringKey singletons and hands them out through accessors, each
 * of which also steps the shared counters guardState and guardValue with additions kept below 128.
 * Some accessors read a field directly. Others pass fixed constants and fresh Counters.nextCount
 * values to dispatch, whose computed selector picks one of seven branches, each giving a different
 * stored string. Accessor names do not always match the string returned, so check the body and not
 * the name.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class StringTable {

    private static final String keyOne;
    private static final String keyTwo;
    private static final String keyThree;
    private static final String keyFour;
    private static final String keyFive;
    private static final String keySix;
    private static final String keySeven;
    private static final String keyEight;
    private static final String keyNine;
    private static final String keyTen;
    private static final String keyEleven;
    private static final String keyTwelve;
    private static final String keyThirteen;
    private static final String keyFourteen;
    private static final String keyFifteen;

    /**
     * Set to 99 by the static initializer, because initSeed still holds its default 0 there.
     */
    private static int keyIndex = 1;
    /**
     * guardState and guardValue are shared by every accessor, so the value each one computes
     * depends on the order of earlier calls in the process.
     */
    private static int guardState = 1;
    private static int guardValue = 0;
    private static int initSeed;

    static {
        // Each value is read once at class initialization and kept in a final field, so later
        // results of value() are not seen here.
        keyOne = StringKey.One.INSTANCE.value();
        keyTwo = StringKey.Two.INSTANCE.value();
        keyThree = StringKey.Three.INSTANCE.value();
        keyFour = StringKey.Four.INSTANCE.value();
        keyFive = StringKey.Five.INSTANCE.value();
        keySix = StringKey.Six.INSTANCE.value();
        keySeven = StringKey.Seven.INSTANCE.value();
        keyEight = StringKey.Eight.INSTANCE.value();
        keyNine = StringKey.Nine.INSTANCE.value();
        keyTen = StringKey.Ten.INSTANCE.value();
        keyEleven = StringKey.Eleven.INSTANCE.value();
        keyTwelve = StringKey.Twelve.INSTANCE.value();
        keyThirteen = StringKey.Thirteen.INSTANCE.value();
        keyFourteen = StringKey.Fourteen.INSTANCE.value();
        keyFifteen = StringKey.Fifteen.INSTANCE.value();
        int sum = initSeed + 99;
        keyIndex = sum % 128;
    }

    /**
     * Returns keyThirteen, not keyFourteen. guardState becomes (guardValue+63)%128, and guardValue
     * becomes that plus 7, mod 128.
     */
    public static final String fetchKeyFourteen() {
        int sum = guardValue + 63;
        int idx = guardState = sum % 128;
        String v = keyThirteen;
        int sum2 = idx + 7;
        guardValue = sum2 % 128;
        if (sum2 % 2 != 0) {
            throw null;
        }
        return v;
    }

    public static final String loadKeyThree() {
        Object[] args = new Object[0];
        // The local named seed is passed as the width argument and a fourth fresh count goes in as
        // seed, so the order of these calls decides which count lands where.
        int seed = Counters.nextCount();
        int off = Counters.nextCount();
        int depth = Counters.nextCount();
        return (String) dispatch(-600122347, Counters.nextCount(), off, args, seed, depth, 600122348);
    }

    public static final String loadKeyFour() {
        Object[] args = new Object[0];
        int seed = Counters.nextCount();
        int off = Counters.nextCount();
        int depth = Counters.nextCount();
        return (String) dispatch(-1399758531, Counters.nextCount(), off, args, seed, depth, 1399758531);
    }

    public static final String loadKeyFifteen() {
        Object[] args = new Object[0];
        int seed = Counters.nextCount();
        int off = Counters.nextCount();
        int depth = Counters.nextCount();
        return (String) dispatch(-8668449, Counters.nextCount(), off, args, seed, depth, 8668453);
    }

    public static final String fetchKeyTen() {
        Object[] args = new Object[0];
        int seed = Counters.nextCount();
        int off = Counters.nextCount();
        int depth = Counters.nextCount();
        return (String) dispatch(1366771443, Counters.nextCount(), off, args, seed, depth, -1366771441);
    }

    public static final String fetchKeyTwo() {
        int cur = guardState;
        // (x^97)+((x&97)<<1) equals x+97, because the xor holds the carry-free sum and the shifted
        // and holds the carries; with x=1 it gives 96+2 = 98.
        int sum = (cur ^ 97) + ((cur & 97) << 1);
        guardValue = sum % 128;
        String v = keyTwo;
        // ((x|29)<<1)-(x^29) is another form of x+29: x=1 gives 58-28 = 30. This assignment
        // replaces the one above, so fetchKeyTwo leaves guardValue at (guardState+29)%128 and does
        // not change guardState.
        int sum2 = ((cur | 29) << 1) - (cur ^ 29);
        guardValue = sum2 % 128;
        return v;
    }

    private static Object resolveKeyEleven(Object[] args) {
        int cur = guardState;
        int sum = ((cur | 87) << 1) - (cur ^ 87);
        guardValue = sum % 128;
        String v = keyEleven;
        int sum2 = ((cur | 95) << 1) - (cur ^ 95);
        guardValue = sum2 % 128;
        if (sum2 % 2 != 0) {
            throw null;
        }
        return v;
    }

    public static final String loadKeyTen() {
        Object[] args = new Object[0];
        int seed = Counters.nextCount();
        int off = Counters.nextCount();
        int depth = Counters.nextCount();
        return (String) dispatch(117541282, Counters.nextCount(), off, args, seed, depth, -117541279);
    }

    private static Object resolveKeyEight(Object[] args) {
        int cur = guardState;
        // (x&41)+(x|41) also equals x+41, since the and and the or together count every set bit of
        // both operands; x=1 gives 1+41 = 42.
        int sum = (cur & 41) + (cur | 41);
        int idx = sum % 128;
        guardValue = idx;
        String v;
        if (sum % 2 != 0) {
            v = keyEight;
            int error = 59 / 0;
        } else {
            v = keyEight;
        }
        int sum2 = (idx ^ 53) + ((idx & 53) << 1);
        guardState = sum2 % 128;
        if (sum2 % 2 == 0) {
            int error = 81 / 0;
        }
        return v;
    }

    private static Object resolveKeyFour(Object[] args) {
        int cur = guardState;
        int sum = (cur & 5) + (cur | 5);
        guardValue = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        String v = keyFour;
        int sum2 = (cur & 25) + (cur | 25);
        guardValue = sum2 % 128;
        if (sum2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return v;
    }

    private static Object resolveKeyFifteen(Object[] args) {
        // Unlike resolveKeyEleven and resolveKeyFour, this one reads guardValue and writes
        // guardState.
        int cur = guardValue;
        int sum = ((cur | 89) << 1) - (cur ^ 89);
        guardState = sum % 128;
        String v = keyFifteen;
        // Adds 11 to the original guardValue and not to the sum above, so guardState ends at
        // (guardValue+11)%128.
        int sum2 = cur + 11;
        guardState = sum2 % 128;
        if (sum2 % 2 == 0) {
            int error = 45 / 0;
        }
        return v;
    }

    public static final String loadKeyThirteen() {
        Object[] args = new Object[0];
        int seed = Counters.nextCount();
        int off = Counters.nextCount();
        int depth = Counters.nextCount();
        return (String) dispatch(681173119, Counters.nextCount(), off, args, seed, depth, -681173113);
    }

    public static final String loadKeyTwelve() {
        Object[] args = new Object[0];
        int seed = Counters.nextCount();
        int off = Counters.nextCount();
        int depth = Counters.nextCount();
        return (String) dispatch(248628051, Counters.nextCount(), off, args, seed, depth, -248628046);
    }

    /**
     * Every input feeds int products that wrap modulo 2^32 under Java arithmetic, and the switch
     * value depends on that wrapping. Changing any constant at a call site, or reordering the
     * arguments, changes which branch runs.
     */
    public static Object dispatch(int code, int seed, int offset, Object[] args, int width, int depth, int salt) {
        // Opaque arithmetic choosing which key to return.
        int notSalt = ~salt;
        int a = ~(notSalt | code);
        int b = notSalt | ~code;
        int c = ~(salt | code) | ~(b | width);
        int d = ~width | b;
        int e = salt + code + offset + 770105990 * depth + -157043368 * seed;
        int f = e * e;
        int g = salt * 105828664 + 1394048361 + code * 105827886 + a * -778 + c * -389 + d * 389
                + offset * 105828275 + depth * -227623502 + seed * 619312264 + f * 1925971968;
        switch (315592168 * salt - 1432092672 + -1000312294 * code + -1315904462 * a + -657952231 * c
                + 657952231 * d + -342360064 * offset + -2121269248 * depth + 1950351360 * seed + -66846720 * f
                + g * g * 261881856) {
            // Cases 1 and 2 return keyThree and keyTen inline. Cases 3 to 6 hand off to the
            // resolvers for keyEight, keyFifteen, keyEleven and keyTwelve, and any other value
            // falls to resolveKeyFour.
            case 1: {
                int cur = guardState;
                int sum = (cur & 101) + (cur | 101);
                // guardValue becomes (guardState+101)%128, and guardState becomes that plus 27,
                // mod 128; for example, guardState 30 gives 3, then 30.
                int idx = guardValue = sum % 128;
                String v = keyThree;
                int sum2 = idx + 27;
                guardState = sum2 % 128;
                return v;
            }
            case 2: {
                // Same pattern with 47 and 115: guardState 10 gives guardValue 57, then guardState
                // (57+115)%128 = 44.
                int sum = guardState + 47;
                int idx = guardValue = sum % 128;
                String v = keyTen;
                int sum2 = idx + 115;
                guardState = sum2 % 128;
                return v;
            }
            case 3:
                return resolveKeyEight(args);
            case 4:
                return resolveKeyFifteen(args);
            case 5:
                return resolveKeyEleven(args);
            case 6:
                return resolveKeyTwelve(args);
            default:
                return resolveKeyFour(args);
        }
    }

    public static final String loadKeyOne() {
        int cur = guardState;
        // Chains two additions of 19: guardValue becomes (guardState+19)%128 and guardState that
        // plus 19, so 0 gives 19, then 38.
        int sum = (cur ^ 19) + ((cur & 19) << 1);
        int idx = sum % 128;
        guardValue = idx;
        String v = keyOne;
        int sum2 = ((idx | 19) << 1) - (idx ^ 19);
        guardState = sum2 % 128;
        if (sum2 % 2 == 0) {
            int error = 53 / 0;
        }
        return v;
    }

    public static final String loadKeySeven() {
        int cur = guardState;
        // guardValue ends at (guardState+1)%128 because the second assignment replaces this one;
        // guardState itself does not change.
        int sum = ((cur | 81) << 1) - (cur ^ 81);
        guardValue = sum % 128;
        String v = keySeven;
        int sum2 = ((cur | 1) << 1) - (cur ^ 1);
        guardValue = sum2 % 128;
        if (sum2 % 2 != 0) {
            int error = 57 / 0;
        }
        return v;
    }

    private static Object resolveKeyTwelve(Object[] args) {
        // Reads guardValue, stores (guardValue+75)%128 in guardState, then adds 41 to that for
        // guardValue; 0 gives 75, then (75+41)%128 = 116.
        int v1 = guardValue + 75;
        int idx = v1 % 128;
        guardState = idx;
        String v5 = keyTwelve;
        int sum2 = ((idx | 41) << 1) - (idx ^ 41);
        guardValue = sum2 % 128;
        if (sum2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return v5;
    }

    public static final String loadKeyFive() {
        // Only guardState changes here, to (guardValue+83)%128.
        int cur = guardValue;
        int sum = (cur ^ 83) + ((cur & 83) << 1);
        guardState = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return keyFive;
    }

    public static final String loadKeyFourteen() {
        // guardValue ends at (guardState+83)%128, because the later assignment replaces this +99
        // result.
        int cur = guardState;
        int sum = cur + 99;
        guardValue = sum % 128;
        String v = keyFourteen;
        int sum2 = (cur ^ 83) + ((cur & 83) << 1);
        guardValue = sum2 % 128;
        if (sum2 % 2 != 0) {
            int error = 94 / 0;
        }
        return v;
    }

    public static final String loadKeySix() {
        // Only guardState changes, to (guardValue+23)%128.
        int sum = guardValue + 23;
        guardState = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return keySix;
    }

    public static final String loadKeyNine() {
        int cur = guardValue;
        // guardState becomes (guardValue+29)%128, and guardValue becomes that plus 71, mod 128.
        int sum = ((cur | 29) << 1) - (cur ^ 29);
        int idx = sum % 128;
        guardState = idx;
        if (sum % 2 == 0) {
            throw null;
        }
        String v = keyNine;
        int sum2 = (idx ^ 71) + ((idx & 71) << 1);
        guardValue = sum2 % 128;
        if (sum2 % 2 != 0) {
            int t = 58 / 0;
        }
        return v;
    }
}
