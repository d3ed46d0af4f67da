/*
 * Holds a certificate array handed in at construction, plus static routines that turn stored
 * numbers back into strings. decodeSegment and xorSegment each rebuild a byte string by walking a
 * static byte array from a starting value, the first subtracting each read byte and the second
 * adding it plus 6. xorString builds a string from charTable by passing each char through methods
 * that are looked up in ReflectionCache by integer id, or resolved there when absent, using
 * decodeSegment to produce the method name. All three share static state: the cursorA/cursorB pair
 * flips on every xorString step, dataLength supplies the name key, and initKeys and initData
 * assign the arrays and constants the decoders read.
 */
package com.zalmeza.android.fpjs_pro_internal;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import java.lang.reflect.Method;
import java.security.cert.Certificate;

public final class RootDetector2 {
    /**
     * Source bytes for xorSegment; each step adds the byte at the current position plus 6 to the
     * running value.
     */
    private static byte[] keyBytes;
    private static int keyA;
    /**
     * Source bytes for decodeSegment; each step subtracts the byte at the current position from
     * the running value.
     */
    private static byte[] encodedData;
    /**
     * Its low two bits become the name key in xorString. With 133 from initData, 133 & 3 is 1, so
     * nameKey is 0.
     */
    private static int dataLength;
    /**
     * cursorA and cursorB feed each other on every xorString step, and the parity of their sum
     * picks which branch runs.
     */
    private static int cursorA;
    private static int cursorB;
    private static int mixer;
    private static char[] charTable;
    /**
     * Seed passed as the third argument to the per-char mixing method in xorString.
     */
    private static long magicKey;
    /**
     * Holds the array reference given to the constructor, which does not copy it.
     */
    public final Certificate[] certificates;

    /**
     * Decodes a string from {@code encodedData} by running subtraction over its bytes.
     */
    private static String decodeSegment(byte base, short lengthKey, short offsetKey) {
        // Output length is 1 - 3 * lengthKey. A lengthKey of 0 gives one byte, -1 gives four, and
        // any value above 0 makes the size negative, so the array allocation throws.
        int length = 1 - lengthKey * 3;
        int current = offsetKey * 2 + 4;
        int start = base + 102;
        byte[] source = encodedData;
        byte[] result = new byte[length];
        fill: {
            int delta;
            int position;
            int count;
            if (source == null) {
                delta = length;
                position = current;
                count = 0;
            } else {
                position = current;
                current = start;
                int index = 0;
                count = index + 1;
                // The first output byte is always base + 102. When length is 1 the method stops
                // here without reading encodedData.
                result[index] = (byte) current;
                if (count == length) {
                    break fill;
                }
                delta = source[position];
            }
            while (true) {
                // Each later byte is the previous value minus the source byte at position. For
                // example, a start of 110 followed by source bytes 3 and -2 yields 110, 107, 109.
                current += -delta;
                position++;
                int index = count;
                count = index + 1;
                result[index] = (byte) current;
                if (count == length) {
                    break;
                }
                delta = source[position];
            }
        }
        // This String(byte[], int hibyte) constructor sets each char's high byte to 0 and its low
        // byte to the unsigned byte, so bytes map to chars 0 to 255.
        return new String(result, 0);
    }

    public RootDetector2(Certificate[] certificates) {
        this.certificates = certificates;
    }

    /**
     * Builds a string of {@code length} chars from {@code charTable}, transforming each one
     * through reflectively resolved helpers, and stores it in {@code output[0]}.
     */
    private static void xorString(int length, int offset, char key, Object[] output) {
        try {
            // The counter is the shared loop index: both phases read counter.index, and only the
            // reflective call with id 955297809, which receives the counter, ever moves it past
            // the reset to 0.
            IndexHolder counter = new IndexHolder();
            long[] values = new long[length];
            counter.index = 0;
            Throwable error;
            while (true) {
                // Phase one fills values for every index below length; once counter.index reaches
                // length, phase two converts them to chars.
                if (counter.index >= length) {
                    char[] chars = new char[length];
                    counter.index = 0;
                    while (true) {
                        if (counter.index >= length) {
                            output[0] = new String(chars);
                            return;
                        }
                        // Adds 5 to cursorB to update cursorA's partner, and the parity of the sum
                        // picks one of two branches for this char.
                        int mix = cursorA + 5;
                        cursorB = mix % 128;
                        if (mix % 2 == 0) {
                            // The cast keeps only the low 16 bits of the mixed long value.
                            chars[counter.index] = (char) (int) values[counter.index];
                            try {
                                Object[] args = new Object[2];
                                args[1] = counter;
                                args[0] = counter;
                                // Uses the cached method for this id when present; otherwise
                                // ReflectionCache.resolve builds it from three numbers, a name and
                                // a parameter list.
                                Object method = ReflectionCache.lookup(955297809);
                                if (method == null) {
                                    // TextUtils.lastIndexOf on an empty string returns -1, so
                                    // first is 3564. The other copies of this lookup use different
                                    // expressions that evaluate to the same value.
                                    int first = TextUtils.lastIndexOf("", '0') + 3565;
                                    int second = 51 - ImageFormat.getBitsPerPixel(0);
                                    char third = (char) (47004 - MotionEvent.axisFromString(""));
                                    // With dataLength at 133, nameBase is 1 and nameKey is 0.
                                    // decodeSegment then has length 1 - 0 = 1 and returns the
                                    // single byte base + 102.
                                    byte nameBase = (byte) (dataLength & 3);
                                    byte nameKey = (byte) (nameBase - 1);
                                    method = ReflectionCache.resolve(first, second, third, 2138200299, false,
                                            decodeSegment(nameBase, nameKey, (byte) nameKey),
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                // Any failure in the reflective call is stored and ends the loop,
                                // and the code after the loops then rethrows it.
                                error = t;
                                break;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        }
                        chars[counter.index] = (char) (int) values[counter.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            Object method = ReflectionCache.lookup(955297809);
                            if (method == null) {
                                int first = 3564 - View.resolveSize(0, 0);
                                int second = TextUtils.indexOf("", "", 0) + 52;
                                char third = (char) (KeyEvent.keyCodeFromString("") + 47005);
                                byte nameBase = (byte) (dataLength & 3);
                                byte nameKey = (byte) (nameBase - 1);
                                method = ReflectionCache.resolve(first, second, third, 2138200299, false,
                                        decodeSegment(nameBase, nameKey, (byte) nameKey),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                    }
                    break;
                }
                int mix = cursorB + 75;
                cursorA = mix % 128;
                if (mix % 2 != 0) {
                    int index = counter.index;
                    // This branch indexes charTable with offset % index, while the other branch
                    // uses offset + index.
                    char source = charTable[offset % index];
                    long transformed;
                    try {
                        Object[] args = {(int) source};
                        Object method = ReflectionCache.lookup(-916229443);
                        if (method == null) {
                            // The platform calls here serve only to produce fixed values. A
                            // positive elapsed time gives 4290 - 1 = 4289, lastIndexOf gives 51 +
                            // 1 = 52, and a zero conversion result gives 59379.
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int first = 4290 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            int second = 51 - TextUtils.lastIndexOf("", '0', 0);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            char third = (char) (59379 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                            byte nameBase = (byte) 0;
                            byte nameKey = (byte) nameBase;
                            method = ReflectionCache.resolve(first, second, third, -1897817529, false,
                                    decodeSegment(nameBase, nameKey, (byte) nameKey),
                                    new Class[]{int.class});
                        }
                        // The resolved method takes the char as an int and returns a boxed Long,
                        // which is unboxed here.
                        transformed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    long position = index;
                    long seed = magicKey;
                    long mixed;
                    try {
                        // The arguments are in the order transformed value, position, magicKey,
                        // key, matching the parameter list long, long, long, int.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = transformed;
                        Object method = ReflectionCache.lookup(-2046409558);
                        if (method == null) {
                            // Evaluates to 516, 50 and char 0 with an empty name, because
                            // getEdgeSlop() >> 16 is 0, lastIndexOf on an empty string is -1, and
                            // argb of all zeros is 0.
                            method = ReflectionCache.resolve((ViewConfiguration.getEdgeSlop() >> 16) + 516,
                                    49 - TextUtils.lastIndexOf("", '0'), (char) Color.argb(0, 0, 0, 0), -1048269744,
                                    false, "", new Class[]{long.class, long.class, long.class, int.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    // The mixed value is stored at the current index before the counter call moves
                    // to the next one.
                    values[index] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = counter;
                        args[0] = counter;
                        Object method = ReflectionCache.lookup(955297809);
                        if (method == null) {
                            int first = 3564 - View.MeasureSpec.getSize(0);
                            float length1 = PointF.length(0.0F, 0.0F);
                            int second = (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1) + 52;
                            char third = (char) (47005 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            byte nameBase = (byte) (dataLength & 3);
                            byte nameKey = (byte) (nameBase - 1);
                            method = ReflectionCache.resolve(first, second, third, 2138200299, false,
                                    decodeSegment(nameBase, nameKey, (byte) nameKey),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        // Loops back for the next index; falling past this point means the counter
                        // call threw.
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                } else {
                    int index = counter.index;
                    char source = charTable[offset + index];
                    long transformed;
                    try {
                        Object[] args = {(int) source};
                        Object method = ReflectionCache.lookup(-916229443);
                        if (method == null) {
                            // Timeouts shifted right by 16 are 0, so this branch resolves with the
                            // same 4289, 52, 59379 as the other branch.
                            int first = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 4289;
                            int second = 51 - TextUtils.lastIndexOf("", '0', 0);
                            char third = (char) (59379 - (ViewConfiguration.getPressedStateDuration() >> 16));
                            byte nameBase = (byte) 0;
                            byte nameKey = (byte) nameBase;
                            method = ReflectionCache.resolve(first, second, third, -1897817529, false,
                                    decodeSegment(nameBase, nameKey, (byte) nameKey),
                                    new Class[]{int.class});
                        }
                        transformed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    long position = index;
                    long seed = magicKey;
                    long mixed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = transformed;
                        Object method = ReflectionCache.lookup(-2046409558);
                        if (method == null) {
                            method = ReflectionCache.resolve((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 516,
                                    50 - Color.argb(0, 0, 0, 0), (char) TextUtils.getCapsMode("", 0, 0), -1048269744,
                                    false, "", new Class[]{long.class, long.class, long.class, int.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    values[index] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = counter;
                        args[0] = counter;
                        Object method = ReflectionCache.lookup(955297809);
                        if (method == null) {
                            int first = 3564 - KeyEvent.normalizeMetaState(0);
                            int second = 52 - TextUtils.indexOf("", "");
                            char third = (char) (TextUtils.getOffsetAfter("", 0) + 47005);
                            byte nameBase = (byte) (dataLength & 3);
                            byte nameKey = (byte) (nameBase - 1);
                            method = ReflectionCache.resolve(first, second, third, 2138200299, false,
                                    decodeSegment(nameBase, nameKey, (byte) nameKey),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                // Reached only when a reflective call has failed, so error is set below.
                break;
            }
            // Method.invoke wraps exceptions thrown inside the target in
            // InvocationTargetException, so the cause is rethrown in preference to the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Every throwable, including the unwrapped cause, passes through rethrow before
            // leaving the method.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes a string from {@code keyBytes} by running addition and stores it in {@code output[0]}.
     */
    private static void xorSegment(int lengthKey, byte base, byte offsetKey, Object[] output) {
        // The output length is 4 - 3 * lengthKey, giving 4 bytes for lengthKey 0 and 1 byte for
        // lengthKey 1. Any value above 1 makes the size negative.
        int scaled = lengthKey * 3;
        byte[] source = keyBytes;
        // Reading starts at index 7 - 3 * offsetKey of keyBytes, so offsetKey 0 starts at 7 and
        // offsetKey 1 at 4.
        int position = 7 - offsetKey * 3;
        int value = base + 98;
        byte[] result = new byte[4 - scaled];
        int last = 3 - scaled;
        int index = -1;
        if (source == null) {
            value = value + position + 6;
            position++;
            index = -1;
        }
        while (true) {
            index++;
            // Writes the running value, starting at base + 98, and stops once the last slot is
            // filled, so a 1-byte result never reads keyBytes.
            result[index] = (byte) value;
            if (index == last) {
                output[0] = new String(result, 0);
                return;
            }
            // Each next byte is the previous value plus the source byte plus 6. For example, 100
            // followed by source byte -4 gives 102.
            value = value + source[position] + 6;
            position++;
        }
    }

    static void initKeys() {
        // xorSegment reads from this array, and it must be assigned before any call that produces
        // more than one byte.
        keyBytes = new byte[]{};
        keyA = 114;
    }

    static void initData() {
        encodedData = new byte[]{};
        // xorString takes its name key from the low two bits of this value.
        dataLength = 133;
    }
}
