/*
 * Reports whether a list contains Entropy.Marker.INSTANCE, as code 0 when it does and 1 when it
 * does not. Two static counters, branchIndex and branchToggle, step each other modulo 128, and
 * their parity picks the branch that runs. uptime returns a cached millisecond uptime that is only
 * rarely refreshed.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.os.SystemClock;

import java.util.List;

public final class SignalChecks {
    public static int uptimeCallCount;
    public static int cachedUptime;
    private static int branchIndex;
    private static int branchToggle = 1;

    public static final int signalCode(List list) {
        int current = branchIndex;
        // (a ^ b) + ((a & b) << 1) equals a + b.
        int mixed = (current ^ 33) + ((current & 33) << 1);
        // This makes branchToggle (branchIndex + 33) % 128; from 0 it is 33, which is odd.
        branchToggle = mixed % 128;
        int parity = mixed % 2;
        int code = SignalChecks.evaluate(list);
        if (parity == 0) {
            int fault = 64 / 0;
        }
        return code;
    }

    private static final int evaluate(List<? extends Entropy> list) {
        int current = branchToggle;
        int mixed = (current ^ 41) + ((current & 41) << 1);
        branchIndex = mixed % 128;
        if (mixed % 2 != 0) {
            // Code 0 means Entropy.Marker.INSTANCE is in the list, and 1 means it is not.
            boolean containsMarker = list.contains(Entropy.Marker.INSTANCE);
            int fault = 20 / 0;
            if (containsMarker) {
                return 0;
            }
        } else if (list.contains(Entropy.Marker.INSTANCE)) {
            return 0;
        }
        int index = branchIndex;
        // ((a | b) << 1) - (a ^ b) is also a + b, so next is branchIndex + 1; after 33 + 41 = 74,
        // it gives 75.
        int next = ((index | 1) << 1) - (index ^ 1);
        branchToggle = next % 128;
        if (next % 2 == 0) {
            ((Object)null).hashCode();
            throw null;
        }
        return 1;
    }

    // Refreshes the cached uptime only once every 7777393 calls.
    public static int uptime() {
        int count = uptimeCallCount;
        // Call 0 reads the clock, so the first value returned is real.
        int remainder = count % 7777393;
        uptimeCallCount = count + 1;
        if (remainder != 0) {
            return cachedUptime;
        }
        // The cast keeps the low 32 bits of the long, so the value turns negative after about 24.8
        // days of uptime.
        cachedUptime = (int) SystemClock.uptimeMillis();
        return cachedUptime;
    }
}
