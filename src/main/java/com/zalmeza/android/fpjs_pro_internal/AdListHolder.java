/*
 * Wraps a list of Entry objects that getValue returns through getAdItems, and separately caches
 * the runtime's maximum heap size in a static field. Both methods derive steps from seq and store
 * them in stateB. seq starts at 1 and is only read in this class, so every step here is even and
 * the stored list is returned.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class AdListHolder extends ValueHolder {
    private static int stateB;
    public static int callCount;
    private static int seq = 1;
    public static int maxMemory;
    private final List<Entry> adItems;

    @Override
    public final Object getValue() {
        int current = AdListHolder.seq;
        // (a & 0x47) + (a | 0x47) equals a + 0x47, so with seq at 1 the step is 72 and stateB
        // becomes 72.
        int step = (current & 0x47) + (current | 0x47);
        stateB = step % 128;
        if (step % 2 != 0) {
            getAdItems();
            throw null;
        }
        List<Entry> list = getAdItems();
        int current2 = AdListHolder.seq;
        int step2 = (current2 ^ 0x59) + ((current2 & 0x59) << 1);
        stateB = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
        return list;
    }

    public AdListHolder(List<Entry> adItems) {
        super(null);
        this.adItems = adItems;
    }

    private List<Entry> getAdItems() {
        int current = AdListHolder.seq;
        int step = current + 119;
        stateB = step % 128;
        List<Entry> list = adItems;
        int step2 = current + 125;
        stateB = step2 % 128;
        return list;
    }

    // Refreshes the cached maximum heap size once every 9664995 calls.
    public static int readMaxMemory() {
        int count = AdListHolder.callCount;
        // callCount starts at 0, so the first call reads the heap limit and the next 9664994 use
        // the cache; the long from maxMemory is narrowed to its low 32 bits.
        int remainder = count % 9664995;
        AdListHolder.callCount = count + 1;
        if (remainder != 0) {
            return maxMemory;
        }
        return maxMemory = (int) Runtime.getRuntime().maxMemory();
    }
}
