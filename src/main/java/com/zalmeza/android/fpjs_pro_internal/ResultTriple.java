/*
 * Holds three nullable values behind getters that also move the static counters lastFlag and
 * sequence, and caches the maximum heap size with its own call counter. getFirst derives two sums
 * from StateSource.current, read twice, and returns first only when the left sum does not exceed
 * the right. isEnabled and getThird pass steps between sequence and lastFlag. Starting from 0 and
 * 1, these keep sequence even and lastFlag odd, so both getters return their fields.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class ResultTriple {
    public static int maxMemory;
    private static int lastFlag = 1;
    public static int callCount;
    private static int sequence;
    private final Integer first;
    private final Boolean enabled;
    private final Boolean third;

    public ResultTriple(Integer first, Boolean enabled, Boolean third) {
        this.first = first;
        this.enabled = enabled;
        this.third = third;
    }

    public final Integer getFirst() {
        int seed = StateSource.current();
        int notSeed = ~seed;
        int maskA = ~(notSeed & 0xda1cd93b | notSeed ^ 0xda1cd93b) | 0x5a000c0;
        int maskB = ~(0xfff7befd ^ seed | ~0x84102 & seed);
        int leftA = 83132659 + (maskA & maskB | maskA ^ maskB) * 717;
        int notSeed2 = ~seed;
        int maskC = ~(notSeed2 & ~0x84102 | 0xfff7befd ^ notSeed2);
        int maskD = maskC & 0x5a000c0 | maskC ^ 0x5a000c0;
        int maskE = ~(seed & 0xda1cd93b | 0xda1cd93b ^ seed);
        int leftB = (maskE & maskD | maskD ^ maskE) * 717;
        int seed2 = StateSource.current();
        int rightA = 1519273903 - ~((~(0xf377fdeb ^ seed2 | 0xf377fdeb & seed2) | 0x22104dc2) * -476);
        int rightB = -(-(~(0xf377fdeb & seed2 | 0xf377fdeb ^ seed2) * 952));
        int rightSum = (rightA ^ rightB) + ((rightB & rightA) << 1);
        int notSeed3 = ~seed2;
        int maskF = notSeed3 & 0xe2335dc2 | 0xe2335dc2 ^ notSeed3;
        int rightC = -(-(~(maskF & 0x3354edeb | maskF ^ 0x3354edeb) * 476));
        // Each (x ^ y) + ((y & x) << 1) and (x & y) + (x | y) here is just x + y, so the test
        // compares leftA + leftB with rightSum + rightC.
        if ((leftA ^ leftB) + ((leftB & leftA) << 1) > (rightSum & rightC) + (rightC | rightSum)) {
            throw null;
        }
        return first;
    }

    public final Boolean isEnabled() {
        int current = ResultTriple.sequence;
        // ((a | 0x1d) << 1) - (a ^ 0x1d) equals a + 29; sequence 0 gives 29, odd, so enabled is
        // returned and lastFlag becomes 7.
        int step = ((current | 0x1d) << 1) - (current ^ 0x1d);
        lastFlag = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        Boolean value = this.enabled;
        current += 7;
        lastFlag = current % 128;
        return value;
    }

    public final Boolean getThird() {
        int current = ResultTriple.lastFlag;
        // These are lastFlag + 11 and lastFlag + 97; from 1 they give 12 and 98, and since
        // lastFlag stays odd, step2 is even and third is returned.
        int step = (current ^ 0xb) + ((current & 0xb) << 1);
        sequence = step % 128;
        Boolean value = this.third;
        int step2 = (current ^ 0x61) + ((current & 0x61) << 1);
        sequence = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
        return value;
    }

    // Refreshes the cached maximum heap size once every 8215523 calls.
    public static int readMaxMemory() {
        // callCount starts at 0, so the first call refreshes the cache; after Integer.MAX_VALUE
        // the counter wraps negative, and refreshes still happen only at remainder 0.
        int count = ResultTriple.callCount;
        int remainder = count % 8215523;
        ResultTriple.callCount = count + 1;
        if (remainder != 0) {
            return maxMemory;
        }
        return maxMemory = (int) Runtime.getRuntime().maxMemory();
    }
}
