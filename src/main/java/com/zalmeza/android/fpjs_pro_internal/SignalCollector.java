/*
 * Holds one string given at construction and hands it back through extractValue, and carries
 * private static helpers that turn encoded strings into plain text using static tables and key
 * fields. buildKeyString derives bytes from KEYBYTES; decryptChunked and decryptCipher run their
 * per-character steps through methods looked up in MethodCache by integer id and resolved there on
 * a miss, then called by reflection. The counters decodeCounter, decodeParity, accessCounter and
 * readCounter are static and kept mod 128, so every instance and every decode call shares them.
 * Reflective failures are unwrapped to their cause and rethrown unchecked through rethrow.
 */
package com.zalmeza.android.fpjs_pro_internal;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import java.lang.reflect.Method;

public final class SignalCollector extends SeededProvider {
    private static byte[] KEYBYTES;
    private static int DECODEOFFSET;
    private static byte[] DECODETABLE;
    private static int DECODESEED;
    private static int decodeCounter;
    private static int decodeParity;
    private static int accessCounter;
    /**
     * Starts odd; extractValue relies on readCounter staying odd so that getDecodedValue returns
     * instead of throwing.
     */
    private static int readCounter = 1;
    private static long keyMask;
    private static char[] emptyCharBuffer;
    private static char keyChar;
    private final String decodedValue;

    public SignalCollector(String decodedValue) {
        super(null);
        this.decodedValue = decodedValue;
    }

    // Builds a short string from KEYBYTES, each byte derived from the previous one.
    private static void buildKeyString(short offsetSeed, int lengthSeed, byte startSeed, Object[] out) {
        // The result has 4 - 3 * lengthSeed bytes, so lengthSeed 0 gives 4 bytes and lengthSeed 1
        // gives 1 byte. Each byte after the first is the previous byte plus source[index] plus 6.
        // For example, with startSeed 0 the first byte is 100, and if source[index] were 2 the
        // next would be 108.
        byte[] source = KEYBYTES;
        int lengthBase = lengthSeed * 3;
        int current = 100 - startSeed;
        int index = 7 - offsetSeed * 3;
        byte[] result = new byte[4 - lengthBase];
        int last = 3 - lengthBase;
        int position;
        // With no table, the first byte becomes index + last + 6 and reading starts one entry
        // later than it otherwise would.
        if (source == null) {
            int nextIndex = index;
            position = 0;
            nextIndex++;
            current = index + last + 6;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) current;
            if (position == last) {
                // The hibyte constructor maps each byte to a char with a zero high byte, so each
                // byte gives one char in the range 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte delta = source[index];
            index++;
            current = current + delta + 6;
        }
    }

    // Decodes the string in place from index 4 on; the first four chars act as a rolling key.
    private static void decryptChunked(String str, int seed, Object[] out) {
        try {
            Object chars;
            if (str != null) {
                int step = decodeParity + 1;
                decodeCounter = step % 128;
                // When decodeParity is even, step is odd and the call ends in a
                // NullPointerException, which the outer catch rethrows.
                if (step % 2 != 0) {
                    str.toCharArray();
                    throw null;
                }
                chars = str.toCharArray();
            } else {
                chars = str;
            }
            char[] input = (char[]) chars;
            DecodeCursor cursor = new DecodeCursor();
            // The buffer keeps its first four chars as key material, and the decoded text starts
            // at index 4.
            char[] buffer = DecodeCursor.expand(SignalCollector.keyMask ^ 0xf8451b55c2407dd0L, input, seed);
            cursor.index = 4;
            while (cursor.index < buffer.length) {
                cursor.offset = cursor.index - 4;
                int position = cursor.index;
                // Each char is XORed with one of the four key chars in turn, so index 6 uses
                // buffer[2] and index 9 uses buffer[1]. The reflected method then maps the result
                // together with offset and keyMask to the final char.
                long mixed = buffer[cursor.index] ^ buffer[cursor.index % 4];
                long offset = cursor.offset;
                long mask = SignalCollector.keyMask;
                Throwable e;
                failed: {
                    char value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mask;
                        args[1] = offset;
                        args[0] = mixed;
                        Object method = MethodCache.lookup(1393653959);
                        if (method == null) {
                            // With zero or empty arguments these platform calls give fixed values,
                            // so base is 1572, size is 64 and the key char is 0.
                            int base = View.combineMeasuredStates(0, 0) + 1572;
                            int size = ExpandableListView.getPackedPositionType(0L) + 64;
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = MethodCache.resolve(base, size,
                                    (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    345215037, false, "", new Class[]{long.class, long.class, long.class});
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        e = t;
                        break failed;
                    }
                    buffer[position] = value;
                    // Nothing else in this loop changes cursor.index, so the loop moves forward
                    // only through this reflected call on cursor.
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = MethodCache.lookup(65827739);
                        if (method == null) {
                            int base = 4030 - TextUtils.getOffsetAfter("", 0);
                            int size = TextUtils.indexOf("", '0', 0) + 53;
                            float pointLength = PointF.length(0.0F, 0.0F);
                            char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 38201);
                            byte nameSeed = (byte) 0;
                            byte nameSeedCopy = (byte) nameSeed;
                            method = MethodCache.resolve(base, size, key, 1148099425, false,
                                    decodeName(nameSeed, nameSeedCopy, (byte) nameSeedCopy),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        e = t;
                        break failed;
                    }
                    int tail = decodeParity + 5;
                    decodeCounter = tail % 128;
                    continue;
                }
                // Reflection wraps the target's exception in an InvocationTargetException, so the
                // underlying cause is rethrown when one is present.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Drops the four key chars and keeps buffer.length - 4 decoded chars.
            out[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Digraph substitution over a table of width keyChar, followed by an XOR mask.
    private static void decryptCipher(String str, byte shift, int count, Object[] out) {
        try {
            int entry = decodeCounter + 107;
            decodeParity = entry % 128;
            char[] input = (char[]) (str != null ? str.toCharArray() : str);
            CipherState state = new CipherState();
            // When this array is null, no table is built and alphabet stays null for the lookups
            // below.
            char[] alphabet = emptyCharBuffer;
            Throwable e;
            failed: {
                if (alphabet != null) {
                    int size = alphabet.length;
                    char[] decoded = new char[size];
                    int prep = decodeParity + 109;
                    decodeCounter = prep % 128;
                    int index = 0;
                    // Maps each table char through the reflected int-to-char method, producing a
                    // new array of the same length.
                    while (index < size) {
                        int loop = decodeCounter + 101;
                        decodeParity = loop % 128;
                        char c = alphabet[index];
                        char mapped;
                        try {
                            Object[] args = {(int) c};
                            Object method = MethodCache.lookup(-328496146);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = MethodCache.resolve((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1011,
                                        74 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (char) (50174
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                        -1410768108, false, "", new Class[]{int.class});
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            e = t;
                            break failed;
                        }
                        decoded[index] = mapped;
                        index++;
                        int tail = decodeParity + 103;
                        decodeCounter = tail % 128;
                    }
                    alphabet = decoded;
                }
                char widthKey = SignalCollector.keyChar;
                char width;
                try {
                    Object[] args = {(int) widthKey};
                    Object method = MethodCache.lookup(-328496146);
                    // On a typical device these arguments equal those built at the first lookup of
                    // this id: 1011, 73 and 50173.
                    width = (Character) ((Method) (method == null
                            ? MethodCache.resolve(MotionEvent.axisFromString("") + 1012,
                            73 - (KeyEvent.getMaxKeyCode() >> 16), (char) (50173 - KeyEvent.keyCodeFromString("")),
                            -1410768108, false, "", new Class[]{int.class}) : method)).invoke(null, args);
                } catch (Throwable t) {
                    e = t;
                    break failed;
                }
                // count sets the output length and must not exceed the input length, since input
                // is read up to index count - 1.
                char[] result = new char[count];
                int end;
                // With an odd count the last char has no partner, so it is only shifted down. For
                // example, count 5 handles pairs at 0 and 2, then shifts index 4 alone.
                if (count % 2 != 0) {
                    end = count - 1;
                    result[end] = (char) (input[end] - shift);
                } else {
                    end = count;
                }
                if (end > 1) {
                    state.position = 0;
                    while (state.position < end) {
                        state.firstChar = input[state.position];
                        state.secondChar = input[state.position + 1];
                        // A pair of identical chars skips the table and is just shifted down by
                        // shift.
                        if (state.firstChar == state.secondChar) {
                            result[state.position] = (char) (state.firstChar - shift);
                            result[state.position + 1] = (char) (state.secondChar - shift);
                        } else {
                            // The row and column fields of state are read below without being set
                            // here, so they come from this reflected call, which receives state
                            // and the table width.
                            int combined;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.lookup(-1282391508);
                                if (method == null) {
                                    int base = ExpandableListView.getPackedPositionType(0L) + 1364;
                                    double quartDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    method = MethodCache.resolve(base,
                                            (quartDegrees > 0.0 ? 1
                                            : quartDegrees == 0.0 ? 0 : -1) + 52,
                                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                                            -200103210, false, "",
                                            new Class[]{Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class});
                                }
                                combined = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                e = t;
                                break failed;
                            }
                            if (combined == state.secondColumn) {
                                int hit = decodeParity + 101;
                                decodeCounter = hit % 128;
                                int target;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = MethodCache.lookup(-542663467);
                                    if (method == null) {
                                        int base = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2179;
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int size = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 51;
                                        char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                        byte nameSeed = (byte) 1;
                                        byte nameBase = (byte) (nameSeed - 1);
                                        method = MethodCache.resolve(base, size, key, -1742375889, false,
                                                decodeName(nameSeed, nameBase, (byte) nameBase),
                                                new Class[]{Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class});
                                    }
                                    target = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    e = t;
                                    break failed;
                                }
                                // When the returned value matches the second column, the first
                                // char comes from target and the second from its own row and
                                // column.
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = alphabet[target];
                                result[state.position + 1] = alphabet[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                // For a pair in the same row, each column moves left by one and
                                // wraps around. With width 5, column 0 becomes (0 + 5 - 1) % 5 =
                                // 4.
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = alphabet[firstIndex];
                                result[state.position + 1] = alphabet[secondIndex];
                            } else {
                                // Otherwise the two chars swap columns and keep their rows, as at
                                // opposite corners of a rectangle.
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                result[state.position] = alphabet[firstIndex];
                                result[state.position + 1] = alphabet[secondIndex];
                            }
                        }
                        state.position += 2;
                    }
                }
                // Every output char is XORed with 0x359a, including an odd trailing char that was
                // handled before the pair loop.
                for (int k = 0; k < count; k++) {
                    int tail = decodeCounter + 21;
                    decodeParity = tail % 128;
                    result[k] ^= 0x359a;
                }
                out[0] = new String(result);
                return;
            }
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initKeyBytes() {
        // With an empty table, buildKeyString can only finish without reading it, which happens
        // when lengthSeed is 1 and a single byte is produced.
        KEYBYTES = new byte[]{};
        DECODEOFFSET = 165;
    }

    static void initDecodeTable() {
        DECODETABLE = new byte[]{};
        DECODESEED = 92;
    }

    private String getDecodedValue() {
        int counter = SignalCollector.accessCounter;
        // The XOR plus shifted AND is the carry form of addition, so next equals counter + 43. The
        // value is returned only when that sum is odd, meaning accessCounter is even. Otherwise
        // the method throws a NullPointerException.
        int next = (counter ^ 0x2b) + ((counter & 0x2b) << 1);
        readCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return decodedValue;
    }

    @Override
    public final Object extractValue() {
        // accessCounter = readCounter + 85 keeps the opposite parity from readCounter. For
        // example, readCounter 1 gives accessCounter 86, and getDecodedValue then sees 129, which
        // is odd. On a single thread readCounter stays odd, so this path returns.
        int before = readCounter + 85;
        accessCounter = before % 128;
        String value = getDecodedValue();
        // 86 + 51 = 137, and 137 mod 128 is 9, so readCounter stays odd for the next call.
        int after = accessCounter + 51;
        readCounter = after % 128;
        return value;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
