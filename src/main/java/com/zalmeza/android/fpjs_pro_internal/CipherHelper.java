/*
 * Rebuilds strings from encoded static data through three routines: a byte-delta walk, a
 * sixteen-round block decryption over packed int pairs, and a per-character decode that mutates
 * copies of its key and lookup table. The two larger routines look up helper methods in
 * MethodCache by numeric id. On a miss they load and cache the helper, then call it by reflection,
 * passing a shared state object whose fields both sides read and write. Static counters, stepped
 * modulo 128, are shared across the routines. valueOrNull separately unwraps an Outcome into its
 * value or null.
 */
package com.zalmeza.android.fpjs_pro_internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import java.lang.reflect.Method;

import kotlin.NoWhenBranchMatchedException;

public final class CipherHelper {
    /**
     * Byte table read by decodeStringInto; it is final and holds null.
     */
    private static final byte[] byteKeyA = null;
    private static final int encodedFlag;
    /**
     * Byte table read by decodeString; the static block assigns it null.
     */
    private static final byte[] byteKeyC;
    private static final int encodedOffset = 0;
    /**
     * Paired step counters: each write sets one to (the other + a constant) % 128, so starting
     * from 0 and 1 both stay within 0..127.
     */
    private static int guardIndex;
    private static int guardStep;
    /**
     * Second counter pair, stepped the same way by valueOrNull.
     */
    private static int cursor;
    private static int altCursor;
    /**
     * Eighteen words: decryptBlocks uses entries 0..15 as per-round keys and entries 16 and 17 as
     * the final XOR words, after passing each word through a reflective helper.
     */
    private static int[] keyWords;
    /**
     * These three values are each combined with the same 64-bit mask in xorDecode and folded into
     * every output character.
     */
    private static long secretKey;
    private static int xorKeyB;
    private static char xorKeyC;

    static {
        encodedFlag = 0;
        byteKeyC = null;
        // The counters and key material are assigned only after this call and the one below, so
        // both calls run while keyWords is still null and the counters hold Java defaults.
        initFirstStage();
        guardIndex = 0;
        guardStep = 1;
        initSecondStage();
        cursor = 0;
        altCursor = 1;
        keyWords = new int[]{1714956447, -337821427, 1600705746, -1538346156, -2143411990, -178726259,
                -919909064, -1769365544, -1487510334, 891757610, 314633528, -1385250185, -38962051, 1332858617,
                -967978028, -1587956174, 2071141436, -616739402};
        secretKey = 7568687550156076444L;
        xorKeyB = -1904395936;
        xorKeyC = '\u759c';
    }

    /**
     * Output length is 1 - 2*count, so count must be zero or negative. For example, count -2 gives
     * doubled -4, a 5-byte buffer and last 4. For count 0, last is 0, so one byte is written and
     * the method returns before reading the table.
     */
    private static String decodeString(byte start, short count, short seed) {
        byte[] table = byteKeyC;
        int value = 106 - seed;
        int position = start + 4;
        int doubled = count * 2;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index = -1;
        if (table == null) {
            value += last;
        }
        while (true) {
            index++;
            // Each byte is stored before the end check; only then does position advance and the
            // next delta get added, so the first byte comes from seed alone.
            bytes[index] = (byte) value;
            if (index == last) {
                // The (bytes, hibyte) String constructor with hibyte 0 maps each byte to an
                // unsigned char from 0 to 255.
                return new String(bytes, 0);
            }
            position++;
            value += table[position];
        }
    }

    // Returns the held value for a success outcome and null for a failure outcome.
    public static final <V, E> V valueOrNull(Outcome<? extends V, ? extends E> outcome) {
        // Steps the cursor pair before any branch, so the counters move even when the call ends in
        // an exception.
        int counter = altCursor;
        int step = counter + 95;
        int next = step % 128;
        cursor = next;
        if (outcome instanceof OutcomeSuccess) {
            next += 101;
            altCursor = next % 128;
            if (next % 2 == 0) {
                Object value = ((OutcomeSuccess) outcome).value;
                ((Object) null).hashCode();
                throw null;
            }
            return (V) ((OutcomeSuccess) outcome).value;
        }
        // An Outcome that is neither a success nor a failure is rejected rather than mapped to
        // null.
        if (!(outcome instanceof OutcomeFailure)) {
            throw new NoWhenBranchMatchedException();
        }
        counter += 109;
        cursor = counter % 128;
        return null;
    }

    /**
     * Buffer length is 4 - 3*count, for example 4 for count 0 and 1 for count 1. The text goes to
     * out[0] instead of being returned. Each later byte is the previous value minus
     * table[position] plus 6.
     */
    private static void decodeStringInto(short count, short start, byte seed, Object[] out) {
        byte[] table = byteKeyA;
        int length = 4 - count * 3;
        int position = 6 - start * 3;
        int value = seed + 97;
        byte[] bytes = new byte[length];
        int index;
        if (table == null) {
            value = position + -length + 6;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int nextIndex = index + 1;
            bytes[index] = (byte) value;
            position++;
            if (nextIndex == length) {
                out[0] = new String(bytes, 0);
                return;
            }
            value = value + -table[position] + 6;
            index = nextIndex;
        }
    }

    // Feistel-style block decryption; the round function and block advance are resolved reflectively.
    private static void decryptBlocks(int[] input, int length, Object[] out) {
        try {
            // Holds the left and right 32-bit halves and the block index; the reflective helpers
            // receive this same object and work on its fields.
            BlockCipherState state = new BlockCipherState();
            char[] block = new char[4];
            // Every input int becomes two 16-bit chars, so the buffer holds twice as many chars as
            // the input has ints.
            char[] result = new char[input.length * 2];
            int[] keys = keyWords;
            Throwable error;
            keySetup: {
                // This first pass decodes keyWords, and its result is used only to size roundKeys;
                // the schedule itself comes from the second pass below.
                if (keys != null) {
                    int step = guardStep + 41;
                    guardIndex = step % 128;
                    int keyCount;
                    int[] decodedKeys;
                    if (step % 2 != 0) {
                        keyCount = keys.length;
                        decodedKeys = new int[keyCount];
                    } else {
                        keyCount = keys.length;
                        decodedKeys = new int[keyCount];
                    }
                    for (int i = 0; i < keyCount; i++) {
                        int word = keys[i];
                        int decodedWord;
                        try {
                            Object[] args = {word};
                            // A cache miss loads the helper with an (int) signature and stores it,
                            // so later words in the loop reuse the cached Method.
                            Object method = MethodCache.get(-1204470644);
                            if (method == null) {
                                method = MethodCache.load(465 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        50 - TextUtils.lastIndexOf("", '0', 0, 0),
                                        (char) (ViewConfiguration.getEdgeSlop() >> 16), -4729738, false, "a",
                                        new Class[]{int.class});
                            }
                            // Invoked with a null receiver as a static method; the boxed Integer
                            // result is unboxed into the decoded word.
                            decodedWord = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // The labelled break sends the failure to the shared
                            // unwrap-and-rethrow code after the loops.
                            error = e;
                            break keySetup;
                        }
                        decodedKeys[i] = decodedWord;
                    }
                    int step2 = guardStep + 57;
                    guardIndex = step2 % 128;
                    keys = decodedKeys;
                }
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                // keyWords is decoded again, and these words are copied into roundKeys. Both
                // passes read the same source, so keyCount matches the length copied.
                int[] sourceKeys = keyWords;
                if (sourceKeys != null) {
                    int sourceCount = sourceKeys.length;
                    int[] decodedSource = new int[sourceCount];
                    for (int i = 0; i < sourceCount; i++) {
                        int word = sourceKeys[i];
                        int decodedWord;
                        try {
                            Object[] args = {word};
                            Object method = MethodCache.get(-1204470644);
                            if (method == null) {
                                method = MethodCache.load(465 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 51,
                                        (char) (ViewConfiguration.getTapTimeout() >> 16), -4729738, false, "a",
                                        new Class[]{int.class});
                            }
                            decodedWord = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break keySetup;
                        }
                        decodedSource[i] = decodedWord;
                    }
                    sourceKeys = decodedSource;
                }
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                // state.index counts input ints consumed; each block reads the ints at index and
                // index + 1.
                state.index = 0;
                blocks: while (true) {
                    // The output is cut to the caller's length, which must not exceed input.length
                    // * 2.
                    if (state.index >= input.length) {
                        out[0] = new String(result, 0, length);
                        return;
                    }
                    // Two ints are split into four 16-bit halves and rejoined into left and right.
                    // For example, 0x00410042 gives chars 0x0041 and 0x0042, and then left =
                    // 0x00410042.
                    block[0] = (char) (input[state.index] >> 16);
                    block[1] = (char) input[state.index];
                    block[2] = (char) (input[state.index + 1] >> 16);
                    block[3] = (char) input[state.index + 1];
                    state.left = (block[0] << 16) + block[1];
                    state.right = (block[2] << 16) + block[3];
                    // roundKeys is handed to permuteKeys here, before the rounds, and again after
                    // the block is written.
                    BlockCipherState.permuteKeys(roundKeys);
                    int round = 0;
                    // Each round XORs left with that round's key and passes the result through
                    // transform. The helper takes the state and the transformed value and returns
                    // the new right half, while the old right half becomes left.
                    while (round < 16) {
                        int step = guardIndex + 11;
                        guardStep = step % 128;
                        state.left ^= roundKeys[round];
                        int transformed = BlockCipherState.transform(state.left);
                        int newRight;
                        try {
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = transformed;
                            args[0] = state;
                            Object method = MethodCache.get(-817581776);
                            if (method == null) {
                                int seedA = (ViewConfiguration.getEdgeSlop() >> 16) + 3182;
                                int seedB = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 71;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                char seedC = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 7014);
                                byte start = (byte) -1;
                                byte count = (byte) (start + 1);
                                method = MethodCache.load(seedA, seedB, seedC, -2000266806, false,
                                        decodeString(start, count, (byte) (count | 6)),
                                        new Class[]{Object.class, int.class, Object.class, Object.class});
                            }
                            newRight = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break blocks;
                        }
                        state.left = state.right;
                        state.right = newRight;
                        round++;
                        int step2 = guardIndex + 41;
                        guardStep = step2 % 128;
                    }
                    // After the rounds, the halves are swapped back, then right is XORed with key
                    // 16 and left with key 17.
                    int swap = state.left;
                    state.left = state.right;
                    state.right = swap;
                    state.right ^= roundKeys[16];
                    state.left ^= roundKeys[17];
                    int finalLeft = state.left;
                    int finalRight = state.right;
                    // The unsigned shift extracts the high 16 bits without sign fill; the char
                    // cast alone keeps the low 16 bits.
                    block[0] = (char) (state.left >>> 16);
                    block[1] = (char) state.left;
                    block[2] = (char) (state.right >>> 16);
                    block[3] = (char) state.right;
                    BlockCipherState.permuteKeys(roundKeys);
                    // Block i fills output chars 2i through 2i+3, in the same order the halves
                    // were read.
                    result[state.index * 2] = block[0];
                    result[state.index * 2 + 1] = block[1];
                    result[state.index * 2 + 2] = block[2];
                    result[state.index * 2 + 3] = block[3];
                    // The loop body never changes state.index itself; between blocks only this
                    // helper, which gets the state twice, receives it, so moving to the next block
                    // depends on this call.
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = MethodCache.get(-1299640182);
                        if (method == null) {
                            method = MethodCache.load(4961 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    51 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (char) (ViewConfiguration.getTapTimeout() >> 16), -183764880, false, "b",
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    int step = guardIndex + 75;
                    guardStep = step % 128;
                }
            }
            // Method.invoke wraps a helper's own exception in InvocationTargetException, so the
            // cause is rethrown when present and the raw error otherwise.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // Any Throwable, including checked ones, is passed to rethrowUnchecked, and whatever
            // it returns is thrown.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Stream-style decoding driven by a key and a lookup table that are mutated per character.
    private static void xorDecode(String encoded, String keyBase, char keyMask, String table, int tableShift,
                                  Object[] out) {
        try {
            int step = guardStep + 117;
            guardIndex = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            Object tableChars;
            // A non-null table becomes a char array; the key and encoded text below get the same
            // conversion.
            if (table != null) {
                tableChars = table.toCharArray();
                int step2 = guardStep + 71;
                guardIndex = step2 % 128;
            } else {
                tableChars = table;
            }
            char[] tableArray = (char[]) tableChars;
            Object keyChars;
            if (keyBase != null) {
                int step2 = guardStep + 21;
                guardIndex = step2 % 128;
                if (step2 % 2 != 0) {
                    keyChars = keyBase.toCharArray();
                    int trap = 2 / 0;
                } else {
                    keyChars = keyBase.toCharArray();
                }
            } else {
                keyChars = keyBase;
            }
            char[] keyArray = (char[]) keyChars;
            char[] encodedArray = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            IndexState state = new IndexState();
            // The key and table are copied so the loop can rewrite entries. lookup[2] needs at
            // least three table chars, and key[state.index % 4] needs four key chars once the text
            // reaches four characters.
            int keyLength = keyArray.length;
            char[] key = new char[keyLength];
            int tableLength = tableArray.length;
            char[] lookup = new char[tableLength];
            System.arraycopy(keyArray, 0, key, 0, keyLength);
            System.arraycopy(tableArray, 0, lookup, 0, tableLength);
            // Only the first key char is masked and only the third table char is shifted, with
            // char arithmetic wrapping at 16 bits. For example, 0x0041 plus 3 becomes 0x0044.
            key[0] ^= keyMask;
            lookup[2] += (char) tableShift;
            // An empty encoded string skips the loop, so an empty result is produced without any
            // reflective calls.
            int textLength = encodedArray.length;
            char[] decoded = new char[textLength];
            state.index = 0;
            while (state.index < textLength) {
                int loopStep = guardStep + 115;
                guardIndex = loopStep % 128;
                Throwable error;
                round: {
                    int lookupIndex;
                    int keyIndex;
                    try {
                        // The first two helpers read the current state and return the table
                        // position and key position used for this character.
                        Object[] args = {state};
                        Object method = MethodCache.get(-1999245091);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int seedA = 3461 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            int seedB = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 52;
                            char seedC = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                            byte start = (byte) -1;
                            byte count = (byte) (start + 1);
                            method = MethodCache.load(seedA, seedB, seedC, -816375769, false,
                                    decodeString(start, count, (byte) (count + 5)),
                                    new Class[]{Object.class});
                        }
                        lookupIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] args2 = {state};
                        Object method2 = MethodCache.get(1889000631);
                        if (method2 == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method2 = MethodCache.load((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) + 898, 60 - Color.alpha(0),
                                    (char) (35555 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), 924136525,
                                    false, "c", new Class[]{Object.class});
                        }
                        keyIndex = (Integer) ((Method) method2).invoke(null, args2);
                    } catch (Throwable e) {
                        error = e;
                        break round;
                    }
                    // The key char is chosen by position modulo 4 and scaled. For example, char 2
                    // times 32718 gives 65436.
                    int scaledKey = key[state.index % 4] * 32718;
                    char lookupChar = lookup[lookupIndex];
                    // This helper gets the state, the scaled key and the current table char,
                    // returns nothing, and its effect is read back through state.value when the
                    // key is updated below.
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) lookupChar;
                        args[1] = scaledKey;
                        args[0] = state;
                        Object method = MethodCache.get(161722576);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int seedA = 4550 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                            int seedB = Color.blue(0) + 51;
                            char seedC = (char) TextUtils.getTrimmedLength("");
                            byte start = (byte) -1;
                            byte count = (byte) (start + 1);
                            method = MethodCache.load(seedA, seedB, seedC, 1310808106, false,
                                    decodeString(start, count, (byte) count),
                                    new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break round;
                    }
                    // The key char at keyIndex and the table char at lookupIndex are mixed into a
                    // char that replaces lookup[keyIndex], so the table changes with every decoded
                    // character.
                    int scaledEntry = key[keyIndex] * 32718;
                    char entryChar = lookup[lookupIndex];
                    char mixedChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) entryChar;
                        args[0] = scaledEntry;
                        Object method = MethodCache.get(-1252563244);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int seedA = 3130 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            int seedB = View.getDefaultSize(0, 0) + 52;
                            float minVolume = AudioTrack.getMinVolume();
                            char seedC = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            byte start = (byte) -1;
                            byte count = (byte) (start + 1);
                            method = MethodCache.load(seedA, seedB, seedC, -220885458, false,
                                    decodeString(start, count, (byte) (count + 1)),
                                    new Class[]{int.class, int.class});
                        }
                        mixedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break round;
                    }
                    lookup[keyIndex] = mixedChar;
                    // The key slot is overwritten before the XOR below, so each output char uses
                    // the freshly updated key.
                    key[keyIndex] = state.value;
                    int position = state.index;
                    char encodedChar = encodedArray[state.index];
                    // The key char, the encoded char and the three masked constants are XORed;
                    // casting through int to char keeps only the low 16 bits of the long result.
                    decoded[position] = (char) (int) (key[keyIndex] ^ encodedChar ^ (secretKey ^ 0x69096139eaf9759cL)
                            ^ (int) (xorKeyB ^ 0x69096139eaf9759cL) ^ (char) (int) (xorKeyC ^ 0x69096139eaf9759cL));
                    state.index++;
                    int step3 = guardStep + 67;
                    guardIndex = step3 % 128;
                    continue;
                }
                // Same unwrapping as in decryptBlocks: a helper's own exception is rethrown
                // instead of the reflection wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // out[0] is set only after every character has been decoded, so a failure partway
            // leaves it untouched.
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }
}
