/*
 * Holds a PairParser for each instance and, once at class load, fills static slot and index fields
 * and a 2156-character table read from an ISO-8859-1 byte string, rethrowing any failure as
 * unchecked.
 */
package com.zalmeza.android.fpjs_pro_internal;
import java.nio.ByteBuffer;

public final class DeviceProbe {

    private static final byte[] cipherBytes = null;
    private static final int cipherOffset = 0;
    private static final byte[] maskBytes = null;
    private static final int maskOffset = 0;

    private static int slotZero;
    private static int slotOne;

    private static int primaryIndex;
    private static int secondaryIndex;

    private static char[] charTable;
    private static long baseOffset;

    private final PairParser pairParser;

    public DeviceProbe(PairParser pairParser) {
        this.pairParser = pairParser;
    }

    static {
        // These steps run once, in order, when the class is first initialized.
        try {
            initEncodedBytes();
            slotZero = 0;
            slotOne = 1;
            initEncodedKeys();
            primaryIndex = 0;
            secondaryIndex = 1;
            // Decodes the packed character table from its ISO-8859-1 byte form.
            char[] cs = new char[2156];
            // The bytes are read as big-endian chars, two bytes each, so 2156 chars take 4312
            // bytes.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 2156);
            charTable = cs;
            baseOffset = -8981829781941543716L;
        } catch (Throwable thrown) {
            // The throw only marks the path as ending; rethrowUnchecked throws first.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so checked exceptions pass through without a throws
     * clause or wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
        throw ((T) error);
    }
}
