/*
 * Holds a label and tag pair plus static helpers that turn static tables into strings.
 * decodeString walks a shared cursor over charTable, sends each char through two methods obtained
 * from PaymentSession's cache or resolver, stores the resulting longs, and advances the cursor
 * through a third resolved method before narrowing the longs to chars. decodeByteString builds a
 * string as a running sum over keyBytesA. initKeyA and initKeyB assign the key statics these
 * helpers read, and getText returns tag while stepping the static counters pivotIndex and
 * cachedIndex.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import java.lang.reflect.Method;

public final class RootDetector {

    /**
     * Read by decodeByteString as the source of per-step deltas; stays null until initKeyA assigns
     * it.
     */
    private static byte[] keyBytesA = null;
    private static int keyOffset;
    private static byte[] keyBytesB;
    /**
     * Its low two bits become the first byte argument when decodeString resolves the
     * cursor-advance method, so 197 gives 1 and then 0 for the second byte.
     */
    private static int keyLength;
    /**
     * indexZero and indexOne are counters kept in 0..127 by the mod 128 steps in decodeString; the
     * parity of indexZero + 23 picks which branch handles each character.
     */
    private static int indexZero;
    private static int indexOne;
    private static int pivotIndex;
    /**
     * Starts at 1 and is rewritten on every getText call; getText's null-dereference path is taken
     * only when this value is even.
     */
    private static int cachedIndex = 1;
    /**
     * Source characters for decodeString, read at positions derived from the caller's offset and
     * the cursor index.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the third argument of the per-character transform in decodeString.
     */
    private static long pivotValue;
    private final String label;
    private final String tag;

    public RootDetector(String label, String tag) {
        this.label = label;
        this.tag = tag;
    }

    /**
     * Writes a String of exactly length chars into out[0]; any failure in a reflected call stops
     * the loops and is rethrown, preferring the wrapped cause.
     */
    private static void decodeString(int length, int offset, char key, Object[] out) {
        try {
            // The cursor is the only loop index; it moves solely when the reflected method
            // receiving it as both arguments succeeds, so a failure there ends the loop instead of
            // repeating a position.
            IndexHolder cursor = new IndexHolder();
            long[] decoded = new long[length];
            cursor.index = 0;
            Throwable error;
            while (true) {
                if (cursor.index >= length) {
                    char[] chars = new char[length];
                    cursor.index = 0;
                    // Example: indexOne = 100 gives 139, so indexZero becomes 11.
                    int counter = indexOne + 39;
                    indexZero = counter % 128;
                    if (counter % 2 != 0) {
                        int unusedMod = 5 % 2;
                    }
                    while (true) {
                        if (cursor.index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        // The narrowing cast keeps only the low 16 bits of each stored long.
                        chars[cursor.index] = (char) (int) decoded[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // A cache miss resolves the method from an id, length and char built
                            // from fixed bases offset by platform calls on zero inputs, plus the
                            // decoded name and the (Object, Object) parameter types.
                            Object method = PaymentSession.getCachedMethod(955297809);
                            if (method == null) {
                                int methodId = 3564 - ExpandableListView.getPackedPositionType(0L);
                                int methodLength = 52 - KeyEvent.getDeadChar(0, 0);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                char methodChar = (char) ((packedPositionForChild < 0L ? -1
                                        : packedPositionForChild == 0L ? 0 : 1) + 47006);
                                byte first = (byte) (keyLength & 3);
                                byte second = (byte) (first - 1);
                                method = PaymentSession.resolveMethod(methodId, methodLength, methodChar, 2138200299,
                                        false, stringDecryptA(first, second, (byte) second),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // The captured error leaves both loops and reaches the unwrap step at
                            // the end of the method.
                            error = e;
                            break;
                        }
                    }
                    break;
                }
                // An even counter takes the first branch, e.g. indexZero = 1 gives 24 and an even
                // path, while indexZero = 2 gives 25 and the offset + position path.
                int counter = indexZero + 23;
                indexOne = counter % 128;
                if (counter % 2 == 0) {
                    int position = cursor.index;
                    char source = charTable[offset >>> position];
                    long mapped;
                    try {
                        Object[] args = {(int) source};
                        Object method = PaymentSession.getCachedMethod(-916229443);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int methodId = 4289 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            int methodLength = TextUtils.getOffsetAfter("", 0) + 52;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            char methodChar = (char) (59380 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = PaymentSession.resolveMethod(methodId, methodLength, methodChar, -1897817529,
                                    false, stringDecryptA(first, second, (byte) second), new Class[]{int.class});
                        }
                        // The resolved method maps the source character code to a long that the
                        // next transform consumes.
                        mapped = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    long index = position;
                    long pivot = RootDetector.pivotValue;
                    long result;
                    try {
                        // Argument order is mapped value, position, pivotValue, key, matching the
                        // (long, long, long, int) parameter types used when resolving.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = pivot;
                        args[1] = index;
                        args[0] = mapped;
                        Object method = PaymentSession.getCachedMethod(-2046409558);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = PaymentSession.resolveMethod((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                    + 516, 50 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    (char) ExpandableListView.getPackedPositionGroup(0L), -1048269744, false, "",
                                    new Class[]{long.class, long.class, long.class, int.class});
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    // Each slot is filled once, at the cursor position read before the advance
                    // call.
                    decoded[position] = result;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = PaymentSession.getCachedMethod(955297809);
                        if (method == null) {
                            int methodId = 3563 - ImageFormat.getBitsPerPixel(0);
                            int methodLength = 51 - TextUtils.indexOf("", '0', 0);
                            char methodChar = (char) (View.combineMeasuredStates(0, 0) + 47005);
                            byte first = (byte) (keyLength & 3);
                            byte second = (byte) (first - 1);
                            method = PaymentSession.resolveMethod(methodId, methodLength, methodChar, 2138200299,
                                    false, stringDecryptA(first, second, (byte) second),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        // Only a successful advance repeats the outer loop; a failure drops to the
                        // break below with error set.
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                } else {
                    // Same three-step pipeline as the even branch, but the source character is
                    // taken at offset + position.
                    int position = cursor.index;
                    char source = charTable[offset + position];
                    long mapped;
                    try {
                        Object[] args = {(int) source};
                        Object method = PaymentSession.getCachedMethod(-916229443);
                        if (method == null) {
                            int methodId = 4289 - Gravity.getAbsoluteGravity(0, 0);
                            int methodLength = TextUtils.indexOf("", '0', 0) + 53;
                            char methodChar = (char) (59379 - View.MeasureSpec.getSize(0));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = PaymentSession.resolveMethod(methodId, methodLength, methodChar, -1897817529,
                                    false, stringDecryptA(first, second, (byte) second), new Class[]{int.class});
                        }
                        mapped = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    long index = position;
                    long pivot = RootDetector.pivotValue;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = pivot;
                        args[1] = index;
                        args[0] = mapped;
                        Object method = PaymentSession.getCachedMethod(-2046409558);
                        if (method == null) {
                            int methodId = 516 - KeyEvent.normalizeMetaState(0);
                            int methodLength = TextUtils.indexOf("", '0', 0, 0) + 51;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = PaymentSession.resolveMethod(methodId, methodLength,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), -1048269744,
                                    false, "", new Class[]{long.class, long.class, long.class, int.class});
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    // Stored before advancing, so a failing advance leaves this slot filled but
                    // the string unbuilt.
                    decoded[position] = result;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = PaymentSession.getCachedMethod(955297809);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int methodId = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 3564;
                            int methodLength = (ViewConfiguration.getScrollBarSize() >> 8) + 52;
                            char methodChar = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 47005);
                            byte first = (byte) (keyLength & 3);
                            byte second = (byte) (first - 1);
                            method = PaymentSession.resolveMethod(methodId, methodLength, methodChar, 2138200299,
                                    false, stringDecryptA(first, second, (byte) second),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        // As in the even branch, only a successful advance continues the loop.
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                }
                break;
            }
            // Unwrap reflection failures so the original exception surfaces
            Throwable cause = error.getCause();
            // When the throwable has no cause, such as one raised directly rather than through
            // Method.invoke, it is thrown as is.
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // Routing through rethrowUnchecked lets checked throwables escape without a throws
            // clause.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Produces count * 3 + 1 bytes; the first byte is 100 - base and each later byte subtracts the
     * next keyBytesA entry from the previous value and adds 6.
     */
    private static void decodeByteString(int base, short count, short start, Object[] out) {
        int value = 100 - base;
        int lastIndex = count * 3;
        byte[] source = keyBytesA;
        // The index is incremented before each read, so the first byte read from source is at 4 -
        // start * 4.
        int sourceIndex = 3 - start * 4;
        byte[] result = new byte[lastIndex + 1];
        int position;
        if (source == null) {
            position = 0;
            // With a null source the start value shifts by 6 - lastIndex; when count is 0 the loop
            // returns after one byte without reading source, e.g. base 30 gives the single byte
            // 70.
            value = value + -lastIndex + 6;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            sourceIndex++;
            // The exit check comes before any read, so exactly lastIndex bytes of source are
            // consumed.
            if (position == lastIndex) {
                // The two-argument String constructor with hibyte 0 maps each byte to the char in
                // 0..255 equal to its unsigned value.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value = value + -source[sourceIndex] + 6;
        }
    }

    /**
     * Gives keyBytesA a non-null array so decodeByteString can read deltas from it.
     */
    static void initKeyA() {
        keyBytesA = new byte[] {};
        keyOffset = 86;
    }

    /**
     * Assigns keyBytesB and keyLength; keyLength's low bits are read when decodeString resolves
     * methods.
     */
    static void initKeyB() {
        keyBytesB = new byte[] {};
        keyLength = 197;
    }

    public final String getText() {
        int current = RootDetector.cachedIndex;
        // Adding the AND and the OR of two ints equals their sum, so this is current + 13; with
        // cachedIndex = 1 it is 14.
        int temp1 = (current & 13) + (current | 13);
        int next = temp1 % 128;
        RootDetector.pivotIndex = next;
        // An odd sum ends in a NullPointerException; cachedIndex stays odd under getText's
        // updates, so current + 13 is even and the tag is returned.
        if (temp1 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        String new_tag = this.tag;
        // XOR plus shifted AND equals the sum next + 99; from 14 this gives 113, which becomes the
        // new cachedIndex.
        int temp0 = (next ^ 99) + ((next & 99) << 1);
        RootDetector.cachedIndex = temp0 % 128;
        return new_tag;
    }

    /**
     * The unchecked cast to T lets the caller write throw rethrowUnchecked(e) for any throwable;
     * the method always throws and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
        throw ((T) error);
    }
}
