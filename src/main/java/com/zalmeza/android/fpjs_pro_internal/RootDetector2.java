/*
 * Stores a caller-supplied certificate array and sets up static counters and a character table
 * once, in a static initializer. Any failure during that setup propagates unchecked.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.nio.ByteBuffer;
import java.security.cert.Certificate;

public final class RootDetector2 {

    private static final byte[] keyBytes = null;
    private static final int keyA = 0;
    private static final byte[] encodedData = null;


    private static final int dataLength;


    /**
     * Assigned only by the constructor, which stores the array reference it is given.
     */
    public final Certificate[] certificates;


    private static int cursorA;
    private static int cursorB;
    private static int offsetSeed;
    private static int mixer;
    private static char[] pivotChars;
    private static long magicKey;

    static {
        try {
            dataLength = 0;
            initStage1();

            // The cursors are set before initStage0 is called, and initStage1 runs only after
            // dataLength is assigned.
            cursorA = 0;
            cursorB = 1;
            initStage0();

            offsetSeed = 0;

            mixer = 1;

            magicKey = 511730191385906000L;

            // Character table packed as big-endian UTF-16 pairs in a Latin-1 string
            char[] chars = new char[2156];
            ByteBuffer.wrap(
                    "".getBytes("ISO-8859-1")
            ).asCharBuffer().get(chars, 0, chars.length);

            pivotChars = chars;
        } catch (Throwable e) {
            // rethrowUnchecked never returns normally; the outer throw just lets the compiler
            // accept that the final dataLength is always assigned.
            throw rethrowUnchecked(e);
        }
    }

    public RootDetector2(Certificate[] certificates) {
        this.certificates = certificates;
    }

    /**
     * T is inferred as RuntimeException at the call, so the unchecked cast lets any Throwable,
     * checked or not, propagate unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
        throw ((T) error);
    }
}
