/*
 * These companion helpers rebuild strings from static byte and char tables and use some of them as
 * names of methods that are then called reflectively. decodeString and unscrambleText expand a
 * byte table into text by keeping a running value: each new character is the previous one shifted
 * by the next table byte. unscrambleChars takes the names it asks for from decodeString, fetches
 * methods through MethodCache, and passes each chosen charTable entry through two of them. It
 * builds its output from the low 16 bits of each result. Results leave through parameters[0]
 * rather than a return value, and roundCounter and parityCounter carry state from one call to the
 * next.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

class LongPair(@JvmField val secondValue: Long)
{
    companion object
    {
        // Byte source for unscrambleText, read from position methodOffset * 3 + 4 onward.
        private val keyMap: ByteArray? = null
        // Byte source for decodeString, read from position 4 - bitOffset * 4 onward.
        private var cipherBytes: ByteArray? = null
        // Seeds the name lookups in unscrambleChars; at its initial 0 they become decodeString(-1,
        // -2, -2) and decodeString(-2, -2, -2), each giving 7 characters.
        private var dataOffset: Int = 0
        // Set to (parityCounter + 103) % 128 on every loop pass of unscrambleChars; its odd or
        // even value picks how charTable is indexed.
        private var roundCounter: Int = 0
        // Rewritten at the end of unscrambleChars as (roundCounter + 87) % 128, which nets to
        // (parityCounter + 62) % 128, so starting from 0 it becomes 62.
        private var parityCounter: Int = 0
        private var cycleCounter: Int = 0
        // Source characters for unscrambleChars, indexed from resultPositionOffset.
        private var charTable: CharArray? = null
        // Passed unchanged as the third argument of the combining method for every character.
        private var baseTime: Long = 0L

        // Builds a string from cipherBytes, one byte per character (high byte 0).
        private fun decodeString(offset: Int, length: Byte, bitOffset: Short): String
        {
            // The first character is offset + 102, and each later one is the previous value minus
            // the next source byte.
            var value: Int = offset + 102
            // For example, bitOffset -2 starts reading at position 4 + 8 = 12.
            var position: Int = 4 - bitOffset * 4
            val source: ByteArray? = cipherBytes
            // The output size is 1 - 3 * length, so length must be zero or negative; length -2
            // gives 7 bytes and lastIndex 6.
            val scaledLength: Int = length * 3
            val result = ByteArray(1 - scaledLength)
            val lastIndex: Int = 0 - scaledLength
            var index: Int

            if (source == null) {
                var nextPosition = position
                nextPosition++
                value = lastIndex + -position
                position = nextPosition
                index = 0
            } else {
                index = 0
            }

            while (true) {
                result[index] = value.toByte()
                val nextIndex = index + 1
                // The check comes before the read, so the last character uses no source byte; 7
                // characters consume 6 source bytes.
                if (index == lastIndex) {
                    return java.lang.String(result, 0).toString()
                }
                val delta: Byte = source!![position]
                position++
                value += -delta
                index = nextIndex
            }
        }

        // Turns brokenCharCount entries of charTable into a string, mapping each one through
        // reflectively resolved methods; the result goes into parameters[0].
        private fun unscrambleChars(brokenCharCount: Int, resultPositionOffset: Int, bitMaskChar: Char, parameters: Array<Any>) {
            val charBuffer = CharBuffer()
            // Holds one Long per output character; the first phase fills it and the second phase
            // turns it into chars.
            val resultPositionMap = LongArray(brokenCharCount)
            // Nothing in this method changes index except the reflective call made with charBuffer
            // as both arguments, so both loops rely on that call to move it forward.
            charBuffer.index = 0

            lateinit var error: Throwable

            outer@ while (true)
            {
                // Second phase: entered once every position has a stored Long.
                if (charBuffer.index >= brokenCharCount)
                {
                    val unscrambledChars = CharArray(brokenCharCount)
                    charBuffer.index = 0

                    while (true)
                    {
                        if (charBuffer.index >= brokenCharCount)
                        {
                            val brokenChars = String(unscrambledChars)
                            // Updating parityCounter here means the next call starts from a
                            // different value.
                            val next = roundCounter + 87
                            parityCounter = next % 128
                            parameters[0] = brokenChars
                            return
                        }

                        // toInt().toChar() keeps only the low 16 bits; a stored value of 0x10041
                        // becomes 'A' (0x41).
                        unscrambledChars[charBuffer.index] = resultPositionMap[charBuffer.index].toInt().toChar()

                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = charBuffer
                            args[0] = charBuffer
                            // A cached method is reused; lookupMethod and the name decoding run
                            // only when the cache has no entry for this id.
                            var method: Any? = MethodCache.find(955297809)
                            if (method == null) {
                                // Platform values shifted right by 16 give 0 while they stay below
                                // 65536, leaving 3564 and 52; the marker adds the sign (-1, 0 or
                                // 1) of a packed position to 47005.
                                val first = 3564 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                                val second = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 52
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val marker = ((if (packedPositionForGroup < 0L) -1
                                        else if (packedPositionForGroup == 0L) 0 else 1) + 47005).toChar()
                                val seed = (dataOffset - 1).toByte()
                                val seedNext = (seed - 1).toByte()
                                method = MethodCache.lookupMethod(first, second, marker, 2138200299, false,
                                        decodeString(seed.toInt(), seedNext, seedNext.toShort()),
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java))
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            // Record the failure and leave both loops so the code after the outer
                            // loop rethrows it.
                            error = e
                            break@outer
                        }
                    }
                }

                // parityCounter does not change inside the loop, so next is the same on every pass
                // and a whole call stays in one branch; from the initial 0, next is 103, which is
                // odd.
                val next = parityCounter + 103
                roundCounter = next % 128

                if (next % 2 != 0)
                {
                    val position = charBuffer.index
                    // This branch picks the entry at resultPositionOffset shr position and the
                    // other at resultPositionOffset + position; with offset 8, positions 0, 1, 2
                    // give 8, 4, 2 here and 8, 9, 10 there.
                    val tableChar = charTable!![resultPositionOffset shr position]

                    val charValue: Long = try {
                        // The char code is boxed as an Int to match the single Int parameter type
                        // used for the lookup.
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = MethodCache.find(-916229443)
                        if (method == null) {
                            // getPackedPositionChild(0L) returns -1, so first is 4289, the same
                            // value the even branch derives from a zero length.
                            val first = ExpandableListView.getPackedPositionChild(0L) + 4290
                            val second = 52 - KeyEvent.normalizeMetaState(0)
                            val marker = (59379 - (android.os.Process.myPid() shr 22)).toChar()
                            val seed = (dataOffset - 2).toByte()
                            val seedNext = seed
                            method = MethodCache.lookupMethod(first, second, marker, -1897817529, false,
                                    decodeString(seed.toInt(), seedNext, seedNext.toShort()),
                                    arrayOf<Class<*>>(Int::class.java))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        error = e
                        break
                    }

                    val indexValue = position.toLong()
                    val time = baseTime

                    val totalSum: Long = try {
                        // Arguments are placed as (charValue, index, baseTime, bitMaskChar code)
                        // to match the declared parameter types Long, Long, Long, Int.
                        val args = arrayOfNulls<Any>(4)
                        args[3] = bitMaskChar.code
                        args[2] = time
                        args[1] = indexValue
                        args[0] = charValue
                        var method: Any? = MethodCache.find(-2046409558)
                        if (method == null) {
                            method = MethodCache.lookupMethod(TextUtils.indexOf("", "", 0) + 516,
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 50,
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), -1048269744, false, "h",
                                    arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        error = e
                        break
                    }

                    // The result is stored at the position that chose the table entry, so output
                    // order follows index order.
                    resultPositionMap[position] = totalSum

                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = charBuffer
                        args[0] = charBuffer
                        var method: Any? = MethodCache.find(955297809)
                        if (method == null) {
                            val first = 3564 - (ViewConfiguration.getTapTimeout() shr 16)
                            val second = KeyEvent.normalizeMetaState(0) + 52
                            val marker = (47005 - (android.os.Process.myTid() shr 22)).toChar()
                            val seed = (dataOffset - 1).toByte()
                            val seedNext = (seed - 1).toByte()
                            method = MethodCache.lookupMethod(first, second, marker, 2138200299, false,
                                    decodeString(seed.toInt(), seedNext, seedNext.toShort()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                        // Go back to the top of the outer loop for the next position once the
                        // index has been advanced.
                        continue
                    } catch (e: Throwable) {
                        // A failure here falls through to the break after the branches.
                        error = e
                    }
                }
                else
                {
                    val position = charBuffer.index
                    // The even branch reads consecutive entries starting at resultPositionOffset.
                    val tableChar = charTable!![resultPositionOffset + position]

                    val charValue: Long = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        var method: Any? = MethodCache.find(-916229443)
                        if (method == null) {
                            // PointF.length(0, 0) is 0, so first comes out as 4289.
                            val length = PointF.length(0.0F, 0.0F)
                            val first = 4289 - (if (length > 0.0F) 1 else if (length == 0.0F) 0 else -1)
                            val second = 52 - Color.argb(0, 0, 0, 0)
                            val marker = (59379 - TextUtils.indexOf("", "", 0, 0)).toChar()
                            val seed = (dataOffset - 2).toByte()
                            val seedNext = seed
                            method = MethodCache.lookupMethod(first, second, marker, -1897817529, false,
                                    decodeString(seed.toInt(), seedNext, seedNext.toShort()),
                                    arrayOf<Class<*>>(Int::class.java))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        error = e
                        break
                    }

                    val indexValue = position.toLong()
                    val time = baseTime

                    val totalSum: Long = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = bitMaskChar.code
                        args[2] = time
                        args[1] = indexValue
                        args[0] = charValue
                        var method: Any? = MethodCache.find(-2046409558)
                        if (method == null) {
                            // Process IDs below 2^22 shift to 0, keeping first at 516.
                            val first = 516 - (android.os.Process.myPid() shr 22)
                            val second = 50 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
                            // The marker is the sign of complexToFraction(0, 0, 0), which is 0.
                            method = MethodCache.lookupMethod(first, second,
                                    (if (complexToFraction > 0.0F) 1 else if (complexToFraction == 0.0F) 0 else -1).toChar(),
                                    -1048269744, false, "h",
                                    arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java))
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        error = e
                        break
                    }

                    // As in the odd branch, the combined value is stored under the current
                    // position.
                    resultPositionMap[position] = totalSum

                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = charBuffer
                        args[0] = charBuffer
                        var method: Any? = MethodCache.find(955297809)
                        if (method == null) {
                            val first = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 3564
                            val second = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 52
                            val marker = ((ViewConfiguration.getScrollBarSize() shr 8) + 47005).toChar()
                            val seed = (dataOffset - 1).toByte()
                            val seedNext = (seed - 1).toByte()
                            method = MethodCache.lookupMethod(first, second, marker, 2138200299, false,
                                    decodeString(seed.toInt(), seedNext, seedNext.toShort()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                        // The continue skips the break below on success.
                        continue
                    } catch (e: Throwable) {
                        error = e
                    }
                }
                // Reached only when the index-advancing call fails.
                break
            }

            // A failed reflective call is reported by the exception it wrapped, if any.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        }

        // Builds a string from keyMap, one byte per character (high byte 0); the result goes into parameters[0].
        private fun unscrambleText(methodOffset: Short, methodLength: Int, startIndex: Byte, parameters: Array<Any>) {
            // Until the key is read, value holds the starting read position methodOffset * 3 + 4;
            // after that it is reused as the running character value.
            var value: Int = methodOffset * 3 + 4
            // The first output character is 100 - startIndex; for startIndex 0 that is 100.
            val startValue: Int = 100 - startIndex
            val key: ByteArray? = keyMap
            // Output length is methodLength * 3 + 1; methodLength 2 gives 7 bytes.
            val size: Int = methodLength * 3 + 1
            val bytes = ByteArray(size)

            run decode@{
                var position: Int
                var delta: Int
                var counter: Int

                if (key == null)
                {
                    position = value
                    delta = size
                    counter = 0
                }
                else
                {
                    position = value
                    value = startValue
                    val first = 0
                    counter = first + 1
                    // The first byte is written before any key byte is read, so one output
                    // character always needs no key input.
                    bytes[first] = value.toByte()
                    if (counter == size) {
                        return@decode
                    }
                    // The first delta comes from the starting read position, for example key[4]
                    // when methodOffset is 0.
                    delta = key[position].toInt()
                }

                while (true)
                {
                    // Each next character is the previous one plus the key byte plus 6; with
                    // methodOffset 0 and startIndex 0, bytes[1] is 106 + key[4].
                    value = value + delta + 6
                    position++
                    val current = counter
                    counter = current + 1
                    bytes[current] = value.toByte()
                    // Stopping right after the write means a 7-byte result reads only 6 key bytes.
                    if (counter == size) {
                        break
                    }
                    delta = key!![position].toInt()
                }
            }

            parameters[0] = java.lang.String(bytes, 0).toString()
        }

    }
}
