/*
 * Turns stored cipher data into strings through three private static routines, while holding a
 * PairParser that the constructor stores and the shown methods never read. decodeString and
 * decodeStringTable walk a byte array, changing a running value by each byte and writing each
 * value out. They then build a String with the high-byte constructor, so every char has a zero
 * upper byte. decryptChars runs charTable entries through three methods fetched from
 * ReflectionCache and places the joined result in out[0]. The static fields are shared by all
 * callers: decryptChars writes flowState and reads flowSeed, charTable and baseOffset.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import java.lang.reflect.Method;

public final class DeviceProbe {
    private static final byte[] tableCipherBytes = null;
    private static final byte[] cipherBytes = null;
    /**
     * Written by decryptChars as flowSeed plus a constant, mod 128, so it stays in 0..127 while
     * flowSeed is nonnegative.
     */
    private static int flowState;
    private static int flowSeed;
    private static int cycleCounter;
    private static int cycleState;
    /**
     * Read by decryptChars at offset + index, so offset + count must not exceed its length.
     */
    private static char[] charTable;
    /**
     * Passed unchanged to the mixing method as its third argument for every character.
     */
    private static long baseOffset;
    /**
     * Stored by the constructor; no method shown reads it.
     */
    private final PairParser pairParser;

    // Builds a string from cipherBytes by running differences starting at 103 - key.
    private static String decodeString(byte key, byte offset, int length) {
        // The result holds length * 4 + 1 bytes, so length 2 gives nine; with length 0 the method
        // returns after writing one byte and reads nothing from the table.
        int value = 103 - key;
        int position = 4 - offset * 4;
        int last = length * 4;
        byte[] blob = cipherBytes;
        byte[] result = new byte[last + 1];
        int idx = 0;
        // Without a table, the start value becomes the start position minus the key-derived value,
        // and reading begins one byte further on.
        if (blob == null) {
            int previous = position;
            position++;
            value = -value + previous;
        }
        while (true) {
            result[idx] = (byte) value;
            int next = idx + 1;
            // The check follows the write, so index last is filled before returning; each earlier
            // index consumes one table byte.
            if (idx == last) {
                // This two-argument constructor puts zero in each char's high byte, so each char
                // equals its byte's unsigned value.
                return new String(result, 0);
            }
            byte delta = blob[position];
            position++;
            value = -delta + value;
            idx = next;
        }
    }

    public DeviceProbe(PairParser pairParser) {
        this.pairParser = pairParser;
    }

    // Decodes count chars of charTable from offset through reflectively resolved helpers; the result goes to out[0].
    private static void decryptChars(int count, int offset, char seed, Object[] out) {
        try {
            // The cursor lives in a LoopCursor so the reflective advance method can move it;
            // neither loop changes it directly, so both end only if that call advances it.
            LoopCursor buffer = new LoopCursor();
            long[] values = new long[count];
            buffer.cursor = 0;
            int step = flowSeed + 17;
            flowState = step % 128;
            Throwable failure;
            while (true) {
                // First pass turns each source char into a long in values; when the cursor reaches
                // count, a second pass turns those longs into chars.
                if (buffer.cursor >= count) {
                    char[] parsed = new char[count];
                    buffer.cursor = 0;
                    while (true) {
                        if (buffer.cursor >= count) {
                            out[0] = new String(parsed);
                            return;
                        }
                        // The cast keeps only the low 16 bits of each long.
                        parsed[buffer.cursor] = (char) values[buffer.cursor];
                        try {
                            Object[] advanceArgs = new Object[2];
                            advanceArgs[1] = buffer;
                            advanceArgs[0] = buffer;
                            // A cached Method is used when lookup returns one; otherwise it is
                            // resolved from numeric keys, a name built by decodeString and the
                            // parameter types.
                            Object advance = ReflectionCache.lookup(955297809);
                            if (advance == null) {
                                int first = 3564 - (KeyEvent.getMaxKeyCode() >> 16);
                                int second = View.MeasureSpec.getSize(0) + 52;
                                char methodKey = (char) (47005 - Color.blue(0));
                                byte flag = (byte) 0;
                                byte shift = flag;
                                advance = ReflectionCache.resolve(first, second, methodKey, 2138200299, false,
                                        decodeString(flag, shift, shift), new Class[]{Object.class, Object.class});
                            }
                            ((Method) advance).invoke(null, advanceArgs);
                        } catch (Throwable reflectiveError) {
                            failure = reflectiveError;
                            break;
                        }
                    }
                    break;
                }
                int loopStep = flowSeed + 63;
                flowState = loopStep % 128;
                int index = buffer.cursor;
                char current = charTable[offset + index];
                long decoded;
                try {
                    // The char is boxed as an int to match the int.class parameter the method is
                    // resolved with.
                    Object[] decodeArgs = {(int) current};
                    Object decode = ReflectionCache.lookup(-916229443);
                    if (decode == null) {
                        double quartDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int first = 4289 - (quartDegrees > 0.0 ? 1 : quartDegrees == 0.0 ? 0 : -1);
                        int second = 52 - Color.alpha(0);
                        char methodKey = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 59379);
                        byte flag = (byte) 1;
                        byte shift = (byte) (flag - 1);
                        decode = ReflectionCache.resolve(first, second, methodKey, -1897817529, false,
                                decodeString(flag, shift, shift), new Class[]{int.class});
                    }
                    decoded = (Long) ((Method) decode).invoke(null, decodeArgs);
                } catch (Throwable reflectiveError) {
                    failure = reflectiveError;
                    break;
                }
                long position = index;
                long base = baseOffset;
                long result;
                try {
                    // The arguments are the decoded long, the char's index, baseOffset and the
                    // seed as an int, in the order of the long, long, long, int parameter types.
                    Object[] mixArgs = new Object[4];
                    mixArgs[3] = (int) seed;
                    mixArgs[2] = base;
                    mixArgs[1] = position;
                    mixArgs[0] = decoded;
                    Object mix = ReflectionCache.lookup(-2046409558);
                    if (mix == null) {
                        int first = 516 - ExpandableListView.getPackedPositionType(0L);
                        int second = View.combineMeasuredStates(0, 0) + 50;
                        float complex = TypedValue.complexToFloat(0);
                        mix = ReflectionCache.resolve(first, second,
                                (char) (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1), -1048269744,
                                false, "h", new Class[]{long.class, long.class, long.class, int.class});
                    }
                    result = (Long) ((Method) mix).invoke(null, mixArgs);
                } catch (Throwable reflectiveError) {
                    failure = reflectiveError;
                    break;
                }
                // Each result is stored at its own index, so values keeps the source order.
                values[index] = result;
                try {
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = buffer;
                    advanceArgs[0] = buffer;
                    Object advance = ReflectionCache.lookup(955297809);
                    if (advance == null) {
                        int first = (ViewConfiguration.getJumpTapTimeout() >> 16) + 3564;
                        int second = 52 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        char methodKey = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 47005);
                        byte flag = (byte) 0;
                        byte shift = flag;
                        advance = ReflectionCache.resolve(first, second, methodKey, 2138200299, false,
                                decodeString(flag, shift, shift), new Class[]{Object.class, Object.class});
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                    // Only a successful advance continues the loop; any failure falls through to
                    // the break with failure set.
                    continue;
                } catch (Throwable reflectiveError) {
                    failure = reflectiveError;
                }
                break;
            }
            // Unwrap the reflective invocation error to surface the original exception.
            Throwable cause = failure.getCause();
            // An error with no cause is thrown as it is.
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable blocked) {
            // Every throwable, checked or not, leaves through rethrowUnchecked, so the method
            // needs no throws clause.
            throw rethrowUnchecked(blocked);
        }
    }

    // Builds a string from tableCipherBytes by running differences plus 6; the result goes to out[0].
    private static void decodeStringTable(byte mask, byte offset, int size, Object[] out) {
        byte[] table = tableCipherBytes;
        // The output holds 4 - size * 3 bytes and key is its last index, so size -1 gives seven
        // bytes with key 6; a size above 1 makes the array length negative.
        int position = offset + 98;
        int span = size * 3;
        int balance = 4 - mask * 4;
        byte[] bytes = new byte[4 - span];
        int key = 3 - span;
        decode: {
            int delta;
            int cursor;
            // Without a table, the running value starts from balance and the first step subtracts
            // key instead of a table byte.
            if (table == null) {
                position = balance;
                delta = key;
                cursor = 0;
            } else {
                cursor = 0;
                // With a table, the first byte is offset + 98 itself and the first delta is read
                // at index 4 - mask * 4.
                bytes[cursor] = (byte) position;
                if (cursor == key) {
                    break decode;
                }
                delta = table[balance];
                cursor++;
            }
            while (true) {
                balance++;
                // Each step subtracts the previous delta and adds 6; for example, a value of 100
                // with delta 2 gives 104, stored as a byte.
                position = position + -delta + 6;
                bytes[cursor] = (byte) position;
                if (cursor == key) {
                    break;
                }
                delta = table[balance];
                cursor++;
            }
        }
        out[0] = new String(bytes, 0);
    }
}
