/*
 * Stores a list of Element for getValue and holds static helpers that rebuild strings at run time
 * and use them to call methods by reflection. decryptString maps the char table encodedChars
 * through a method fetched via MethodCache and gets an integer key from keySeed the same way. It
 * then builds the result by reading one of three code sources backwards. storeCombined merges two
 * longs, boxes the result through a Long method named by decryptString, and passes it with a
 * decoded key to a two-argument Map method on a map obtained from ValueStore.INSTANCE.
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

public final class ReflectionStrings extends ValueHolder {
    /**
     * Offsets that decodeName subtracts one after another to produce each byte after the first;
     * filled by initKeys.
     */
    private static byte[] keyBytes;
    private static int keyOffset;
    private static int decodeStep;
    private static int decodeState;
    private static int cursorA;
    private static int cursorB;
    /**
     * Lookup table for decryptString; each entry is first passed through a reflective mapping, and
     * codes from the input index into the mapped copy.
     */
    private static char[] encodedChars;
    private static int keySeed;
    /**
     * useBytes is tested first in decryptString and useChars second; both are set true at class
     * load and not changed here, so the byte path is the one taken.
     */
    private static boolean useChars;
    private static boolean useBytes;
    private final List<Element> elements;

    static {
        // initKeys runs before any other static assignment, so keyBytes is set before decodeName
        // reads it.
        initKeys();
        decodeStep = 0;
        decodeState = 1;
        cursorA = 0;
        cursorB = 1;
        encodedChars = new char[]{};
        keySeed = -2049058563;
        useChars = true;
        useBytes = true;
    }

    @Override
    public final Object getValue() {
        // cursorA starts at 0, and every write to it in this class adds an odd constant to an odd
        // cursorB, so it stays even; this step is therefore odd and the list is returned. The
        // first call gives 99.
        int step = cursorA + 99;
        cursorB = step % 128;
        if (step % 2 == 0) {
            getItems();
            ((Object) null).hashCode();
            throw null;
        }
        List<Element> list = getItems();
        int step2 = cursorB + 55;
        cursorA = step2 % 128;
        if (step2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return list;
    }

    public ReflectionStrings(List<Element> elements) {
        super(null);
        this.elements = elements;
    }

    private List<Element> getItems() {
        // With cursorB at 99 after the first getValue step, 99 + 75 = 174 gives cursorA 46, and
        // adding 35 gives cursorB 81, odd, so the list is returned.
        int step = cursorB + 75;
        int current = cursorA = step % 128;
        List<Element> items = this.elements;
        int step2 = current + 35;
        cursorB = step2 % 128;
        if (step2 % 2 == 0) {
            throw null;
        }
        return items;
    }

    // Decodes an obfuscated string from one of the given code sources and stores it in result[0].
    private static void decryptString(int[] codes, String chars, int offset, String bytes, Object[] result) {
        try {
            Object raw = bytes;
            // decodeState starts at 1 and is only set to an even decodeStep plus 81, so it stays
            // odd, this step is even, and the else branch does the conversion.
            int step = decodeState + 111;
            decodeStep = step % 128;
            if (step % 2 != 0) {
                int fault = 21 / 0;
                if (bytes != null) {
                    raw = bytes.getBytes("ISO-8859-1");
                }
            } else if (bytes != null) {
                raw = bytes.getBytes("ISO-8859-1");
            }
            // The byte string becomes raw ISO-8859-1 bytes, one per char, and chars becomes a char
            // array; either may be null when its path is not used.
            byte[] byteCodes = (byte[]) raw;
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            DecodeState state = new DecodeState();
            // Each char of encodedChars is replaced by the Character returned from a static
            // int-taking method found through MethodCache.lookup, or through MethodCache.load when
            // the lookup gives null. The mapped copy replaces table only after every entry
            // succeeds, and an exception from any call stops decoding.
            char[] table = encodedChars;
            Throwable failure;
            failed: {
                if (table != null) {
                    int length = table.length;
                    char[] decoded = new char[length];
                    for (int index = 0; index < length; index++) {
                        char c = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) c};
                            Object method = MethodCache.lookup(-214413464);
                            if (method == null) {
                                int first = TextUtils.indexOf("", "") + 3978;
                                int second = 52 - Drawable.resolveOpacity(0, 0);
                                char third = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 26706);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                method = MethodCache.load(first, second, third, -1262835822, false,
                                        decodeName(zero, zeroCopy, (byte) zeroCopy), new Class[]{int.class});
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        decoded[index] = mapped;
                    }
                    table = decoded;
                }
                // The key is the Integer returned by a second reflected static method given
                // keySeed; it is subtracted from each table entry below.
                int seed = keySeed;
                int key;
                try {
                    Object[] args = {seed};
                    Object method = MethodCache.lookup(-68547578);
                    key = (Integer) ((Method) (method == null
                            ? MethodCache.load(TextUtils.getOffsetAfter("", 0) + 351,
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 63, (char) (TextUtils.lastIndexOf("", '0') + 1),
                            -1133976324, false, "", new Class[]{int.class}) : method)).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                // Source order is the byte codes when useBytes is set, otherwise the char codes
                // when useChars is set, otherwise the int array codes. The byte path adds offset
                // to each code, while the other two subtract it.
                if (!useBytes) {
                    if (useChars) {
                        state.length = charCodes.length;
                        char[] out = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            // Output is filled back to front: position i reads code length-1-i, so
                            // codes {a, b, c} yield characters for c, b, a, and each code minus
                            // offset must index inside table.
                            out[state.index] = (char) (table[charCodes[state.length - 1 - state.index] - offset] - key);
                            try {
                                // No line here advances state.index; the reflected two-argument
                                // method receives state in both slots, and the loop ends only when
                                // that method moves state.index to state.length.
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.lookup(1892590521);
                                if (method == null) {
                                    method = MethodCache.load(TextUtils.indexOf("", "", 0, 0) + 223,
                                            TextUtils.getTrimmedLength("") + 64,
                                            (char) View.MeasureSpec.makeMeasureSpec(0, 0), 927746883, false, "",
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                        }
                        result[0] = new String(out);
                        return;
                    }
                    state.length = codes.length;
                    char[] out = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // This path advances state.index itself, and its additions to the odd
                        // decodeState keep decodeStep even.
                        int step2 = decodeState + 101;
                        decodeStep = step2 % 128;
                        out[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - key);
                        state.index++;
                        int step3 = decodeState + 65;
                        decodeStep = step3 % 128;
                    }
                    result[0] = new String(out);
                    return;
                }
                state.length = byteCodes.length;
                char[] out = new char[state.length];
                state.index = 0;
                while (true) {
                    if (state.index >= state.length) {
                        String decodedText = new String(out);
                        int step2 = decodeStep + 81;
                        decodeState = step2 % 128;
                        result[0] = decodedText;
                        return;
                    }
                    // Java bytes are signed, so each byte code lies in -128..127 before offset is
                    // added, and the sum must be a valid index into table.
                    out[state.index] = (char) (table[byteCodes[state.length - 1 - state.index] + offset] - key);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // As in the char path, the loop ends only once the reflected method has
                        // moved state.index to state.length.
                        Object method = MethodCache.lookup(1892590521);
                        if (method == null) {
                            method = MethodCache.load(KeyEvent.getDeadChar(0, 0) + 223,
                                    (android.os.Process.myPid() >> 22) + 64,
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 1), 927746883, false, "",
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
            }
            // A failure from Method.invoke arrives wrapped in InvocationTargetException, so the
            // cause is rethrown when present and the caught throwable otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void storeCombined(long low, long high) {
        try {
            int step = cursorA + 1;
            cursorB = step % 128;
            long combined;
            // cursorA is even here, so step is odd and the else branch runs: combined = low ^
            // (high << 32), since shift binds tighter than xor; low 5 and high 1 give 0x100000005.
            // Both branches read a public static field of InitState and discard its value.
            if (step % 2 == 0) {
                combined = low | high >>> 38;
                InitState.class.getField("setPivotYN16904").get(null);
            } else {
                combined = low ^ high << 32;
                InitState.class.getField("setPivotYN16904").get(null);
            }
            Throwable failure;
            failed: {
                Object boxed;
                try {
                    // combined is boxed by invoking a public static Long method taking a long,
                    // whose name decryptString builds from nameOffset.
                    Object[] args = {combined};
                    int nameOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
                    Object[] name = new Object[1];
                    decryptString(null, null, nameOffset, "", name);
                    Method method = Long.class.getMethod((String) name[0], long.class);
                    method.setAccessible(true);
                    boxed = method.invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                // The ValueStore singleton is read from its public static INSTANCE field, and a
                // no-argument ValueStore method supplies the object used as the map.
                Object store = ValueStore.class.getField("INSTANCE").get(null);
                Object map;
                try {
                    Method method = ValueStore.class.getMethod("", null);
                    method.setAccessible(true);
                    map = method.invoke(store, null);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                int keyNameOffset = TextUtils.lastIndexOf("", '0', 0) + 128;
                Object[] keyHolder = new Object[1];
                decryptString(null, null, keyNameOffset, "", keyHolder);
                String key = (String) keyHolder[0];
                try {
                    // Arguments go in as (key, boxed) to a Map method with two Object parameters
                    // whose name is decoded from putOffset.
                    Object[] args = new Object[2];
                    args[1] = boxed;
                    args[0] = key;
                    int putOffset = 127 - View.resolveSize(0, 0);
                    Object[] putName = new Object[1];
                    decryptString(null, null, putOffset, "", putName);
                    Method method = Map.class.getMethod((String) putName[0], Object.class, Object.class);
                    method.setAccessible(true);
                    method.invoke(map, args);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                // cursorB is odd after the first step, so step2 is even and the method returns
                // normally.
                int step2 = cursorB + 77;
                cursorA = step2 % 128;
                if (step2 % 2 != 0) {
                    int fault = 10 / 0;
                }
                return;
            }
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
     * Builds 1 - 3*count bytes, so count must be 0 or below; count -1 gives 4 bytes. The first
     * byte is 116 - 2*start, and each later byte subtracts keyBytes at a cursor that starts at 3 -
     * 2*shift and rises by one per byte. When keyBytes is null, the first value is also lowered by
     * that starting cursor. String(byte[], int) puts each byte in the low half of a char.
     */
    private static String decodeName(int start, byte shift, int count) {
        int size = 1 - count * 3;
        byte[] bytes = keyBytes;
        int cursor = 3 - shift * 2;
        int value = 116 - start * 2;
        byte[] out = new byte[size];
        int position;
        if (bytes == null) {
            value += -cursor;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            out[position] = (byte) value;
            if (next == size) {
                return new String(out, 0);
            }
            cursor++;
            value += -bytes[cursor];
            position = next;
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 213;
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, checked or not, is thrown as it is;
     * the RuntimeException return type lets callers write throw sneakyThrow(e), and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
