/*
 * Wraps a list of CameraInfo that getValue returns, and carries static helpers that build strings
 * and call methods by reflection. decrypt turns an int, char or byte input into a string through a
 * character table and a shift, both obtained from methods cached in MethodCache. decodeBytes
 * builds one string argument for a MethodCache.load call. recordCombined merges two longs, boxes
 * the result through a Long method named by decrypt, and stores it under a decrypted key via a
 * two-argument Map method. The static block runs initTable before the counters are set, and all
 * methods share the class's static counters.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public final class ValueList extends SeededProvider {
    /**
     * initTable gives nameBytes a non-null array during class setup, so decodeBytes takes its else
     * branch from then on.
     */
    private static byte[] nameBytes = null;
    private static int tableMarker;
    private static int decodePrimaryCounter;
    private static int decodeSecondaryCounter;
    private static int primaryCounter;
    private static int secondaryCounter;
    /**
     * alphabet is the table decrypt indexes into; alphabetKey is passed to a reflective method
     * whose int result becomes decrypt's shift.
     */
    private static char[] alphabet;
    private static int alphabetKey;
    /**
     * These flags choose decrypt's input path: bytes when useByteInput is set, otherwise chars
     * when useCharInput is set, otherwise the int codes; the static block sets both to true, so
     * the byte path runs.
     */
    private static boolean useCharInput;
    private static boolean useByteInput;
    private final List<CameraInfo> items;

    static {
        initTable();
        decodePrimaryCounter = 0;
        decodeSecondaryCounter = 1;
        primaryCounter = 0;
        secondaryCounter = 1;
        alphabet = new char[]{};
        alphabetKey = -2049058563;
        useCharInput = true;
        useByteInput = true;
    }

    private static String decodeBytes(int offset, byte start, int shift) {
        // With offset, start and shift all zero, length is 1, idx 3 and code 116, so the loop
        // stores code once and returns before reading the table.
        int length = 1 - shift * 3;
        byte[] table = nameBytes;
        int idx = 3 - start * 2;
        int code = 116 - offset * 2;
        byte[] buffer = new byte[length];
        int position;
        // With a null table the starting code drops by idx; with a table it starts unchanged.
        if (table == null) {
            code += -idx;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int nextIndex = position + 1;
            buffer[position] = (byte) code;
            if (nextIndex == length) {
                // new String(byte[], int hibyte) makes each char (hibyte << 8) | (b & 0xff), so
                // with hibyte 0 the bytes map directly to chars 0..255.
                return new String(buffer, 0);
            }
            // idx is incremented before use, so the first table read is at 4 - 2 * start, and each
            // output byte is the previous byte minus that entry.
            idx++;
            code += -table[idx];
            position = nextIndex;
        }
    }

    public ValueList(List<CameraInfo> items) {
        super(null);
        this.items = items;
    }

    /**
     * Reports through out[0] rather than a return value; codes, chars and encoded are alternative
     * inputs, and offset adjusts each input value before the table lookup, added on the byte path
     * and subtracted on the char and code paths.
     */
    private static void decrypt(int[] codes, String chars, int offset, String encoded, Object[] out) {
        try {
            Object source = encoded;
            int next = decodeSecondaryCounter + 111;
            decodePrimaryCounter = next % 128;
            if (next % 2 != 0) {
                int crash = 21 / 0;
                if (encoded != null) {
                    // ISO-8859-1 encodes each char in 0..255 as one byte, so the byte path sees
                    // one element per input char; chars outside that range are replaced.
                    source = encoded.getBytes("ISO-8859-1");
                }
            } else if (encoded != null) {
                source = encoded.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) source;
            char[] charInput = (char[]) (chars != null ? chars.toCharArray() : chars);
            DecodeCursor cursor = new DecodeCursor();
            char[] table = alphabet;
            Throwable failure;
            decode: {
                // When a table is present, each entry first passes through a reflective
                // int-to-char method cached under -214413464, and the results go into a new array,
                // so the shared alphabet itself is not altered.
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int index = 0; index < length; index++) {
                        char c = table[index];
                        char charValue;
                        try {
                            Object[] callArgs = {(int) c};
                            Object method = MethodCache.lookup(-214413464);
                            if (method == null) {
                                int first = TextUtils.indexOf("", "") + 3978;
                                int second = 52 - Drawable.resolveOpacity(0, 0);
                                char charKey = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 26706);
                                byte zero = (byte) 0;
                                byte copy = (byte) zero;
                                method = MethodCache.load(first, second, charKey, -1262835822, false,
                                        decodeBytes(zero, copy, (byte) copy), new Class[]{int.class});
                            }
                            // Method.invoke wraps any exception raised by the target in
                            // InvocationTargetException; the catch stores it in failure, and the
                            // code after the labeled block unwraps it.
                            charValue = (Character) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            // break decode leaves the entire labeled block, skipping all remaining
                            // paths, and goes straight to the cause-unwrapping code.
                            break decode;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                int keyValue = alphabetKey;
                int shift;
                try {
                    Object[] callArgs = {keyValue};
                    Object method = MethodCache.lookup(-68547578);
                    // The cached method, or one loaded on a cache miss, maps alphabetKey to shift,
                    // which is then subtracted from every looked-up table char.
                    shift = (Integer) ((Method) (method == null
                            ? MethodCache.load(TextUtils.getOffsetAfter("", 0) + 351,
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 63, (char) (TextUtils.lastIndexOf("", '0') + 1),
                            -1133976324, false, "", new Class[]{int.class}) : method)).invoke(null, callArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                if (!useByteInput) {
                    if (useCharInput) {
                        cursor.length = charInput.length;
                        char[] result = new char[cursor.length];
                        cursor.index = 0;
                        while (cursor.index < cursor.length) {
                            // Input is read from its last element backward, so output position i
                            // comes from input position length - 1 - i; for input {a, b, c} the
                            // first output is table[c - offset] - shift.
                            result[cursor.index] = (char) (table[charInput[cursor.length - 1 - cursor.index] - offset] - shift);
                            try {
                                Object[] callArgs = new Object[2];
                                callArgs[1] = cursor;
                                callArgs[0] = cursor;
                                // This loop never increments cursor.index itself; it passes the
                                // cursor as both arguments to the method cached under 1892590521
                                // and stops only once that call has moved cursor.index up to
                                // cursor.length.
                                Object method = MethodCache.lookup(1892590521);
                                if (method == null) {
                                    method = MethodCache.load(TextUtils.indexOf("", "", 0, 0) + 223,
                                            TextUtils.getTrimmedLength("") + 64,
                                            (char) View.MeasureSpec.makeMeasureSpec(0, 0), 927746883, false, "",
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                        }
                        out[0] = new String(result);
                        return;
                    }
                    // The int-code path advances cursor.index locally and makes no reflective call
                    // per element.
                    cursor.length = codes.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        int step = decodeSecondaryCounter + 101;
                        decodePrimaryCounter = step % 128;
                        result[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - shift);
                        cursor.index++;
                        int after = decodeSecondaryCounter + 65;
                        decodePrimaryCounter = after % 128;
                    }
                    out[0] = new String(result);
                    return;
                }
                // This byte path is the one taken while useByteInput is true; it reads the
                // ISO-8859-1 bytes of encoded.
                cursor.length = bytes.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (true) {
                    if (cursor.index >= cursor.length) {
                        String decoded = new String(result);
                        int step = decodePrimaryCounter + 81;
                        decodeSecondaryCounter = step % 128;
                        out[0] = decoded;
                        return;
                    }
                    // Java bytes are signed, so an input char of 200 reads as -56 and its table
                    // index becomes -56 + offset; offset has to keep every index inside the table.
                    result[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - shift);
                    try {
                        Object[] callArgs = new Object[2];
                        callArgs[1] = cursor;
                        callArgs[0] = cursor;
                        Object method = MethodCache.lookup(1892590521);
                        if (method == null) {
                            method = MethodCache.load(KeyEvent.getDeadChar(0, 0) + 223,
                                    (android.os.Process.myPid() >> 22) + 64,
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 1), 927746883, false, "",
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, callArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                }
            }
            // Control reaches this point only through a break, so failure is always set here; a
            // non-null cause, such as the target's own exception inside InvocationTargetException,
            // is rethrown in place of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows any Throwable, checked ones included, without a throws clause,
            // because the cast to the generic T is erased at runtime.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Merges two longs according to counter parity, then boxes the result, fetches a map through
     * ValueStore and stores the boxed value there, all by reflection.
     */
    public static void recordCombined(long first, long second) {
        try {
            int next = primaryCounter + 1;
            secondaryCounter = next % 128;
            long combined;
            // Shifts bind tighter than | and ^; from primaryCounter 0, next is 1 (odd), so the
            // first call uses first ^ (second << 32), and first 5 with second 3 gives 0x300000005.
            if (next % 2 == 0) {
                combined = first | second >>> 38;
                // getField reads a public static field by name and get(null) fetches its value,
                // which is discarded; a missing field throws NoSuchFieldException into the outer
                // catch.
                StateHolder.class.getField("setPivotYN16904").get(null);
            } else {
                combined = first ^ second << 32;
                StateHolder.class.getField("setPivotYN16904").get(null);
            }
            Throwable failure;
            record: {
                Object boxed;
                try {
                    // combined is the single argument to a static Long method that takes a long
                    // and whose name decrypt writes into nameOut[0].
                    Object[] callArgs = {combined};
                    int nameOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
                    Object[] nameOut = new Object[1];
                    decrypt(null, null, nameOffset, "", nameOut);
                    Method method = Long.class.getMethod((String) nameOut[0], long.class);
                    method.setAccessible(true);
                    boxed = method.invoke(null, callArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break record;
                }
                /**
                 * The public static INSTANCE field supplies the receiver for the following
                 * no-argument reflective call, whose result is used as the map.
                 */
                Object instance = ValueStore.class.getField("INSTANCE").get(null);
                Object map;
                try {
                    Method method = ValueStore.class.getMethod("", null);
                    method.setAccessible(true);
                    map = method.invoke(instance, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break record;
                }
                int keyOffset = TextUtils.lastIndexOf("", '0', 0) + 128;
                Object[] keyOut = new Object[1];
                /**
                 * Each decrypt call gets its own one-element array because decrypt returns its
                 * string only through out[0].
                 */
                decrypt(null, null, keyOffset, "", keyOut);
                String key = (String) keyOut[0];
                try {
                    Object[] callArgs = new Object[2];
                    callArgs[1] = boxed;
                    callArgs[0] = key;
                    int putOffset = 127 - View.resolveSize(0, 0);
                    Object[] putOut = new Object[1];
                    decrypt(null, null, putOffset, "", putOut);
                    // Looking the method up on Map with two Object parameters lets invoke dispatch
                    // to the runtime map's implementation, called with (key, boxed).
                    Method method = Map.class.getMethod((String) putOut[0], Object.class, Object.class);
                    method.setAccessible(true);
                    method.invoke(map, callArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break record;
                }
                int after = secondaryCounter + 77;
                primaryCounter = after % 128;
                if (after % 2 != 0) {
                    int crash = 10 / 0;
                }
                return;
            }
            // Same unwrap as in decrypt: the cause of an InvocationTargetException is rethrown
            // when present, otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called first in the static block so that decodeBytes sees a non-null nameBytes.
     */
    static void initTable() {
        nameBytes = new byte[]{};
        tableMarker = 213;
    }

    private List<CameraInfo> getItems() {
        int next = secondaryCounter + 75;
        // primaryCounter and current both receive (secondaryCounter + 75) % 128; from 1 that is
        // 76, and secondaryCounter then becomes 111.
        int current = primaryCounter = next % 128;
        List<CameraInfo> items = this.items;
        int after = current + 35;
        secondaryCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return items;
    }

    /**
     * Returns the list reference held since construction, not a copy, so callers see any later
     * changes to that list.
     */
    @Override
    public final Object getValue() {
        // From primaryCounter 0, next is 99 and secondaryCounter becomes 99.
        int next = primaryCounter + 99;
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            getItems();
            ((Object) null).hashCode();
            throw null;
        }
        List<CameraInfo> list = getItems();
        int after = secondaryCounter + 55;
        primaryCounter = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return list;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
