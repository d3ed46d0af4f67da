/*
 * Holds three long timestamps and exposes them through accessors, equals, hashCode and toString,
 * with component9, hashCode and toString all routed through the static dispatcher D8871, which
 * picks its branch from a value computed out of its integer arguments. Every method also advances
 * two static counters shared by all instances, and several branch on a counter's parity.
 */
package com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps;

import com.zalmeza.android.fpjs_pro_internal.cf;

public final class FileTimestamps {
    /**
     * Each update is a value in 0..127 plus a positive constant, reduced by % 128, so both
     * counters stay within 0 to 127.
     */
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    private final long firstTimestamp;
    private final long secondTimestamp;
    private final long thirdTimestamp;

    public FileTimestamps(long firstTimestamp, long secondTimestamp, long thirdTimestamp) {
        this.firstTimestamp = firstTimestamp;
        this.secondTimestamp = secondTimestamp;
        this.thirdTimestamp = thirdTimestamp;
    }

    /**
     * Selects an operation from a value mixed out of the arguments: 1 yields an empty string,
     * 2 the hash code, anything else the first timestamp.
     */
    public static Object D8871(Object[] args, int keyA, int opLow, int keyB, int keyC, int keyD, int opHigh) {
        // The three masks and the squared sum feed the two polynomials below; int overflow wraps
        // silently and the result depends on it, so changing any constant or term changes which
        // branch a caller lands on.
        int orMask = ~(opHigh | keyC) | opLow;
        int andMask = ~(~keyC | opHigh) | opLow;
        int notMask = ~opLow | opHigh;
        int sum = opLow + opHigh + keyA + 440753341 * keyD + -634449194 * keyB;
        int sumSquared = sum * sum;
        int mixed = opLow * 892202253 + 1676176333 + opHigh * 892200102 + orMask * -717 + andMask * -717
                + notMask * 717 + keyA * 892200819 + keyD * -770690073 + keyB * 448958498
                + sumSquared * 1390542848;
        int op = -907101825 * opLow + 1075183616 + -1421434046 * opHigh + orMask * -1603099839
                + -1603099839 * andMask + 1603099839 * notMask + 181665792 * keyA + 780402688 * keyD
                + -180879360 * keyB + 353763328 * sumSquared + mixed * mixed * -1042677760;
        // The casts in component9, hashCode and toString require each caller's constants to reach
        // the branch returning a Long, an Integer and a String respectively; otherwise the caller
        // throws ClassCastException.
        if (op != 1) {
            if (op != 2) {
                return firstTimestampOf(args);
            }
            FileTimestamps timestamps = (FileTimestamps) args[0];
            int step = primaryCounter + 25;
            FileTimestamps.secondaryCounter = step % 128;
            // Since - ~-(-h) - 1 equals h, partial is hash(first) * 31 + hash(second); for
            // example, hashes 2 and 5 give 67.
            int partial = Long.hashCode(timestamps.firstTimestamp) * 31
                    - ~-(-Long.hashCode(timestamps.secondTimestamp)) - 1;
            int partialTimes31 = partial * 31;
            int hashCode = Long.hashCode(timestamps.thirdTimestamp);
            int identityHashCode = System.identityHashCode(timestamps);
            int scaledLast = hashCode * -317;
            int scaledPartial = partial * 9889;
            int notLast = ~hashCode;
            int notPartial = ~partialTimes31;
            int eitherNot = notLast ^ notPartial | notLast & notPartial;
            int maskA = ~(eitherNot & identityHashCode | eitherNot ^ identityHashCode);
            int lastOrNotIdentity = ~identityHashCode | hashCode;
            int maskB = ~(lastOrNotIdentity & partialTimes31 | lastOrNotIdentity ^ partialTimes31);
            // Since (a ^ b) + ((a & b) << 1) equals a + b, sumA is the two scaled hashes added
            // together plus the -318-weighted mask term.
            int sumA = (scaledLast ^ scaledPartial) + ((scaledPartial & scaledLast) << 1)
                    + (maskA & maskB | maskA ^ maskB) * -318;
            int notPartialAgain = ~partialTimes31;
            int sumB = (~(notPartialAgain & hashCode | notPartialAgain ^ hashCode)
                    | ~(hashCode & identityHashCode | hashCode ^ identityHashCode)) * -318;
            int counter = FileTimestamps.secondaryCounter;
            // (c & 0x19) + (c | 0x19) equals c + 25; for example, c = 120 gives 145, stored as 17.
            int next = (counter & 0x19) + (counter | 0x19);
            primaryCounter = next % 128;
            // (sumA & sumB) + (sumB | sumA) equals sumA + sumB, and the trailing - ~-(-x) - 1 adds
            // x back unchanged, where x is the -318-weighted mask of the identity hash and the
            // inverted hashes.
            return (sumA & sumB) + (sumB | sumA)
                    - ~-(-((~(identityHashCode & notLast | notLast ^ identityHashCode) | notPartial) * 318)) - 1;
        }
        return emptyText(args);
    }

    /**
     * Advances secondaryCounter by 83 and primaryCounter by a further 67 before returning empty
     * text.
     */
    private static Object emptyText(Object[] args) {
        FileTimestamps timestamps = (FileTimestamps) args[0];
        int step = primaryCounter + 83;
        int next = secondaryCounter = step % 128;
        int nextStep = next + 67;
        primaryCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return "";
    }

    /**
     * Returns the first timestamp as a boxed Long, which component9 unboxes; the counter steps are
     * secondaryCounter + 17, then (c ^ 0x3f) + ((c & 0x3f) << 1), which equals c + 63.
     */
    private static Object firstTimestampOf(Object[] args) {
        FileTimestamps timestamps = (FileTimestamps) args[0];
        int counter = FileTimestamps.secondaryCounter;
        int step = counter + 17;
        primaryCounter = step % 128;
        if (step % 2 == 0) {
            long value = timestamps.firstTimestamp;
            throw null;
        }
        long value = timestamps.firstTimestamp;
        int next = (counter ^ 0x3f) + ((counter & 0x3f) << 1);
        primaryCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Returns the second timestamp.
     */
    public final long component5() {
        int counter = FileTimestamps.primaryCounter;
        // ((c | 0x43) << 1) - (c ^ 0x43) equals c + 67; that write is overwritten by c + 25 from
        // the same starting counter, and the parity of the latter decides the branch.
        int step = ((counter | 0x43) << 1) - (counter ^ 0x43);
        secondaryCounter = step % 128;
        long value = this.secondTimestamp;
        int next = (counter & 0x19) + (counter | 0x19);
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    public final long component9() {
        Object[] args = {this};
        // The four calls run in source order, but their results are passed in a different order:
        // the second goes to keyA, the fourth to keyB, the first to keyC and the third to keyD.
        int first = cf.vD14832N6715.component9();
        int second = cf.vD14832N6715.component9();
        int third = cf.vD14832N6715.component9();
        return ((Long) D8871(args, second, 1229827620, cf.vD14832N6715.component9(), first, third,
                -1229827620)).longValue();
    }

    @Override
    public final boolean equals(Object o) {
        int counter = FileTimestamps.primaryCounter;
        // The step equals counter + 99; the fields are then compared in declaration order, and a
        // mismatch in the first or second timestamp returns false at once.
        int step = ((counter | 0x63) << 1) - (counter ^ 0x63);
        int state = step % 128;
        secondaryCounter = state;
        if (step % 2 != 0) {
            throw null;
        }
        if (this == o) {
            int next = ((state | 0x11) << 1) - (state ^ 0x11);
            FileTimestamps.primaryCounter = next % 128;
            if (next % 2 == 0) {
                int unreachable = 4 / 0;
            }
            return true;
        }
        if (!(o instanceof FileTimestamps)) {
            counter += 9;
            secondaryCounter = counter % 128;
            return false;
        }
        FileTimestamps timestamps = (FileTimestamps) o;
        if (firstTimestamp != timestamps.firstTimestamp) {
            state += 49;
            FileTimestamps.primaryCounter = state % 128;
            return false;
        }
        if (secondTimestamp != timestamps.secondTimestamp) {
            state += 43;
            FileTimestamps.primaryCounter = state % 128;
            return false;
        }
        if (thirdTimestamp != timestamps.thirdTimestamp) {
            state += 71;
            FileTimestamps.primaryCounter = state % 128;
            return state % 2 == 0;
        }
        counter += 59;
        secondaryCounter = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same argument ordering as component9; only the opLow and opHigh constants
        // differ, and the Integer cast requires them to reach the hash branch.
        Object[] args = {this};
        int first = cf.vD14832N6715.component9();
        int second = cf.vD14832N6715.component9();
        int third = cf.vD14832N6715.component9();
        return ((Integer) D8871(args, second, 2067431707, cf.vD14832N6715.component9(), first, third,
                -2067431705)).intValue();
    }

    @Override
    public final String toString() {
        // Uses the same argument ordering as component9, with constants that must reach the branch
        // returning a String.
        Object[] args = {this};
        int first = cf.vD14832N6715.component9();
        int second = cf.vD14832N6715.component9();
        int third = cf.vD14832N6715.component9();
        return (String) D8871(args, second, 1230391452, cf.vD14832N6715.component9(), first, third,
                -1230391451);
    }

    public final long vD14832N6715() {
        int counter = FileTimestamps.secondaryCounter;
        // (c ^ 5) + ((c & 5) << 1) equals c + 5; the method returns the third timestamp.
        int step = (counter ^ 5) + ((counter & 5) << 1);
        primaryCounter = step % 128;
        int parity = step % 2;
        long value = thirdTimestamp;
        if (parity == 0) {
            int unreachable = 95 / 0;
        }
        return value;
    }
}
