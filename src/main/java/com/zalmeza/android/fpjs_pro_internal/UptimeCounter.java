/*
 * Caches SystemClock.uptimeMillis, truncated to int, and refreshes it only on some calls. It also
 * checks a list of Entropy values, returning 0 when it contains Entropy.Marker.INSTANCE and 1 when
 * it does not, while stepping stateA and stateB.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.os.SystemClock;

import java.util.List;

public final class UptimeCounter {

    public static int lastTime;
    private static int stateB = 1;
    public static int callCount;
    private static int stateA;

    /**
     * Reads the clock when callCount is a multiple of 7777393, so the first call refreshes it and
     * the next 7777392 calls return lastTime. The int cast wraps once uptime passes 2^31
     * milliseconds.
     */
    public static int currentUptime() {
        int marker = callCount;
        boolean shouldRefresh = (marker % 7777393) == 0;
        callCount++;

        return shouldRefresh
                ? (lastTime = (int) SystemClock.uptimeMillis())
                : lastTime;
    }

    private static final int resolveFlag(List<? extends Entropy> list) {
        int state = stateB;
        int sum = (state ^ 41) + ((state & 41) << 1);
        stateA = sum % 128;
        if (sum % 2 != 0) {
            boolean check = list.contains(Entropy.Marker.INSTANCE);
            int error = 20 / 0;
            if (check) {
                return 0;
            }
        } else {
            if (list.contains(Entropy.Marker.INSTANCE)) {
                return 0;
            }
        }
        int stored = stateA;
        int sum2 = ((stored | 1) << 1) - (stored ^ 1);
        stateB = sum2 % 128;
        if (sum2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return 1;
    }

    public static final int evaluate(List list) {
        int state = stateA;
        // Sets stateB to (stateA+33)%128 before resolveFlag runs, and resolveFlag reads that new
        // stateB.
        int sum = (state ^ 33) + ((state & 33) << 1);
        stateB = sum % 128;
        int flag = sum % 2;
        int res = resolveFlag(list);
        if (flag == 0) {
            int error = 64 / 0;
        }
        return res;
    }
}
