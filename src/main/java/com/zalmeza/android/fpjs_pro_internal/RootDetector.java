/*
 * Holds a label and tag for each instance, and in a static initializer sets the shared static
 * counters and key fields and fills a 2156-character table from a byte string read as chars. The
 * private decode routine builds a String from a running byte sum stepped through keyBytesB. Any
 * throwable raised during class initialization is rethrown unchecked through rethrowUnchecked.
 */
package com.zalmeza.android.fpjs_pro_internal;
import java.nio.ByteBuffer;

public final class RootDetector {
    private final String tag;
    private final String label;
    private static int indexZero;
    private static int indexOne;
    private static final int keyLength;
    private static long pivotValue;
    private static char[] charTable;
    private static int pivotIndex;
    private static final int keyOffset;
    private static final byte[] keyBytesA = null;
    private static final byte[] keyBytesB;
    private static int componentIndex;

    static {
        try {
            keyOffset = 0;
            keyBytesB = null;
            keyLength = 0;
            initKeys();
            indexZero = 0;
            indexOne = 1;
            initState();
            pivotIndex = 0;
            componentIndex = 1;
            char[] table = new char[2156];
            // ByteBuffer reads chars big-endian by default at two bytes each, so filling 2156
            // chars takes 4312 bytes.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 2156);
            charTable = table;
            pivotValue = 8942293994883865801L;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public RootDetector(String label, String tag) {
        this.label = label;
        this.tag = tag;
    }

    /**
     * Casting to the inferred type T lets checked exceptions escape without a throws clause; the
     * method never returns, and its return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
        throw ((T) error);
    }

    /** Decode via key bytes (obfuscated strings). */
    private static String decode(int seed, byte offset, byte length) {
        int size = length * 4;
        int start = seed + 102;
        byte[] keys = keyBytesB;
        int index = offset * 4 + 4;
        byte[] buf = new byte[1 - size];
        int last = 0 - size;
        int pos = -1;
        if (keys == null) {
            int next = index;
            next++;
            start = index + last;
            index = next;
        }
        // Each pass stores the low byte of the running sum, stops once pos reaches last, and
        // otherwise adds the next key byte.
        while (true) {
            pos++;
            buf[pos] = (byte) start;
            if (pos == last) {
                // This constructor sets each char's high byte to zero and its low byte from buf.
                return new String(buf, 0);
            }
            byte b0 = keys[index];
            index++;
            start = start + b0;
        }
    }
}
