/*
 * Holds a list of Item that getValue returns through getEntries, with offset and stateIndex each
 * set from the other. Both sums are plain additions, a + 3 and a + 61. From offset 0 and
 * stateIndex 1, the first call yields stateIndex 3, then offset 64 (even, so the list is
 * returned), then stateIndex 75. offset stays even on later calls.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.util.List;

public final class ItemListHolder extends ValueHolder {
    private static int offset;
    private static int stateIndex = 1;
    private final List<Item> items;

    @Override
    public final Object getValue() {
        int current = offset;
        int step = (current ^ 3) + ((current & 3) << 1);
        stateIndex = step % 128;
        List<Item> list = getEntries();
        int step2 = offset + 11;
        stateIndex = step2 % 128;
        return list;
    }

    public ItemListHolder(List<Item> items) {
        super(null);
        this.items = items;
    }

    private List<Item> getEntries() {
        int current = ItemListHolder.stateIndex;
        int step = (current ^ 0x3d) + ((current & 0x3d) << 1);
        offset = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return items;
    }
}
