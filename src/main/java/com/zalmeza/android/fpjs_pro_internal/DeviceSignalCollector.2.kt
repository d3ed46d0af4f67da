/*
 * Turns coded data held in the companion object into strings. decryptChars walks a slice of the
 * shared charBuffer and passes each char through two static methods found by reflection. It then
 * runs a second pass that narrows the collected longs to chars and writes the string into
 * output[0]. Each reflective call first asks MethodCache for a cached Method and resolves one only
 * when none is cached, taking the method name from decodeString. decodeString and decodeIdentifier
 * build ISO-8859-1 strings by repeatedly subtracting bytes of encodedDataC or encodedDataB from a
 * running value. All counters and buffers are companion-level, so every call shares them.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.media.AudioTrack
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * Keeps the given ByteSource and a lazily built map, but the decoding helpers in the companion
 * object read neither.
 */
class DeviceSignalCollector(private val byteSource: ByteSource) {

    /**
     * SignalNamesSupplier serves as the lazy initializer, so the map is built once, on the first
     * read of lazyCache.value, under the default synchronized lazy mode.
     */
    private val lazyCache: Lazy<Map<Int, String>> = lazy(SignalNamesSupplier)
    companion object {

        private val encodedDataB: ByteArray? = null
        private val encodedDataC: ByteArray? = null
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 0
        private var pivot: Int = 0
        // Must be assigned before decryptChars runs; reading a lateinit property that is still
        // unset throws UninitializedPropertyAccessException.
        private lateinit var charBuffer: CharArray
        // Passed unchanged as the third argument of the second reflective call for every
        // character.
        private var baseTimestamp: Long = 0L

        // Decodes input characters starting at charBuffer[seed] and stores the resulting String in
        // output[0]; for example, input 3 and seed 10 read charBuffer[10], [11] and [12].
        private fun decryptChars(
            input: Int,
            seed: Int,
            baseChar: Char,
            output: Array<Any?>
        ) {
            // buffer.position is the loop index for both passes, and the loops never increment it
            // themselves; only the reflective call that receives buffer as both arguments can move
            // it toward input.
            val buffer = CharBuffer()
            val collected = LongArray(input)
            buffer.position = 0

            // Shared state rolls over modulo 128; for example, stateIndexA 60 gives counter 135
            // and stateIndexB 7.
            val counter = stateIndexA + 75
            stateIndexB = counter % 128
            if (counter % 2 == 0) {
                val remainder = 3 % 2
            }

            // The first failing reflective call stops decoding; its cause is rethrown below.
            val failure: Throwable = run decode@{
                // Read phase
                while (buffer.position < input) {
                    val idx = buffer.position
                    val ch = charBuffer[seed + idx]

                    // First stage takes the char code as an Int and yields a Long that feeds the
                    // second stage.
                    val decryptedCharCode: Long = try {
                        val args = arrayOf<Any?>(ch.code)
                        // A null result means nothing is cached under this key yet, so the Method
                        // is resolved from the derived parameters below.
                        var method = MethodCache.cached(-916229443)
                        if (method == null) {
                            val first = 4289 - View.MeasureSpec.getSize(0)
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val second = 53 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                            val key = (59379 - (android.os.Process.myPid() shr 22)).toChar()
                            // The name passed to resolve comes from decodeString, seeded from the
                            // fourth byte of encodedDataC.
                            val nameSeed = (-encodedDataC!![3]).toByte()
                            val nameLength = (nameSeed - 1).toByte()
                            method = MethodCache.resolve(
                                first, second, key, -1897817529, false,
                                decodeString(nameSeed, nameLength.toInt(), nameLength.toInt()),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Leaving the run block with the throwable makes it the value of failure,
                        // which skips the rest of both passes.
                        return@decode e
                    }

                    val position = idx.toLong()
                    val timestamp = baseTimestamp
                    // Second stage combines the first-stage value, the character index,
                    // baseTimestamp and baseChar into the long kept for this index.
                    val encryptedValue: Long = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = baseChar.code
                        args[2] = timestamp
                        args[1] = position
                        args[0] = decryptedCharCode
                        var method = MethodCache.cached(-2046409558)
                        if (method == null) {
                            val first = 516 - ExpandableListView.getPackedPositionType(0L)
                            val minVolume = AudioTrack.getMinVolume()
                            method = MethodCache.resolve(
                                first, 50 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                (android.os.Process.myTid() shr 22).toChar(), -1048269744, false, "h",
                                arrayOf<Class<*>?>(
                                    Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            )
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        return@decode e
                    }

                    collected[idx] = encryptedValue

                    // This call is the only step in the loop that receives buffer, which is what
                    // moves the read phase forward.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = buffer
                        args[0] = buffer
                        var method = MethodCache.cached(955297809)
                        if (method == null) {
                            val first = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 3564
                            val second = 52 - TextUtils.getTrimmedLength("")
                            val key = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 47005).toChar()
                            val nameSeed = (encodedDataC!![3] + 1).toByte()
                            val nameLength = nameSeed
                            method = MethodCache.resolve(
                                first, second, key, 2138200299, false,
                                decodeString(nameSeed, nameLength.toInt(), nameLength.toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        return@decode e
                    }
                    val next = stateIndexB + 1
                    // Completes the shared counter update, so stateIndexA becomes (stateIndexB +
                    // 1) modulo 128.
                    stateIndexA = next % 128
                }

                // Transform phase
                val result = CharArray(input)
                // Resets the shared position so the second pass starts again at index 0 and covers
                // the same input entries.
                buffer.position = 0
                while (buffer.position < input) {
                    // Only the low 16 bits survive the narrowing; for example, 0x10041L becomes
                    // Int 0x10041 and then char 0x0041.
                    result[buffer.position] = collected[buffer.position].toInt().toChar()

                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = buffer
                        args[0] = buffer
                        var method = MethodCache.cached(955297809)
                        if (method == null) {
                            val first = MotionEvent.axisFromString("") + 3565
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val second = 52 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                            val key = (TextUtils.lastIndexOf("", '0') + 47006).toChar()
                            val nameSeed = (encodedDataC!![3] + 1).toByte()
                            val nameLength = nameSeed
                            method = MethodCache.resolve(
                                first, second, key, 2138200299, false,
                                decodeString(nameSeed, nameLength.toInt(), nameLength.toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        return@decode e
                    }
                }

                // Returning here on success means the code after the run block is reached only
                // when a reflective step failed.
                output[0] = String(result)
                return
            }

            // Method.invoke wraps exceptions from the invoked method in InvocationTargetException,
            // so the cause is rethrown when present. Otherwise the throwable itself, such as a
            // ClassCastException from a result cast, is rethrown.
            val cause = failure.cause
            if (cause != null) {
                throw cause
            }
            throw failure
        }

        // Builds a byte array of 1 - 2 * input_int bytes, reading encodedDataC from index
        // hashStart_int * 2 + 4. The first byte is 103 - firstByte_int, and each later byte is the
        // previous value minus the next source byte; for example, firstByte_int 3 gives 100, and a
        // source byte of 2 then gives 98.
        private fun decodeString(firstByte_int: Byte, input_int: Int, hashStart_int: Int): String {
            var input = hashStart_int * 2 + 4
            val seed = 103 - firstByte_int
            val doubledLength = input_int * 2
            val source = encodedDataC
            val b = ByteArray(1 - doubledLength)
            val lastIndex = 0 - doubledLength

            run decode@{
                var step: Int
                var position: Int
                var pointer: Int
                if (source == null) {
                    step = lastIndex
                    position = input
                    pointer = 0
                } else {
                    position = input
                    input = seed
                    b[0] = input.toByte()
                    pointer = 1
                    // When lastIndex is 0 the array holds one byte, and only the seed byte is
                    // returned.
                    if (0 == lastIndex) {
                        return@decode
                    }
                    step = source[position].toInt()
                }

                while (true) {
                    input += -step
                    position++
                    val current = pointer
                    b[current] = input.toByte()
                    pointer = current + 1
                    // Ends after writing index lastIndex, the final slot of b.
                    if (current == lastIndex) {
                        break
                    }
                    step = source!![position].toInt()
                }
            }
            // ISO-8859-1 maps each byte to exactly one char in 0..255, so the string length equals
            // the array size.
            return String(b, Charsets.ISO_8859_1)
        }

        // Builds input_short * 3 + 1 bytes, reading encodedDataB from index 4 - firstByte_short *
        // 3, and writes the string to output[0]. The first byte is hashStart_int + 98, and each
        // later one is the previous value minus the source byte plus 6; for example, 100 followed
        // by a source byte of 10 gives 96.
        private fun decodeIdentifier(
            firstByte_short: Byte,
            input_short: Byte,
            hashStart_int: Short,
            output: Array<Any?>
        ) {
            var position = 4 - firstByte_short * 3
            val source = encodedDataB
            var value = hashStart_int + 98
            val length = input_short * 3 + 1
            val out = ByteArray(length)

            run decode@{
                var step: Int
                var pointer: Int
                if (source == null) {
                    value = position
                    step = length
                    pointer = 0
                } else {
                    out[0] = value.toByte()
                    pointer = 1
                    // With input_short 0 the length is 1, so only the starting byte is emitted.
                    if (pointer == length) {
                        return@decode
                    }
                    step = source[position].toInt()
                }

                while (true) {
                    position++
                    value = value - step + 6
                    // toByte keeps the low 8 bits, so the running value may drift outside the byte
                    // range while each stored byte wraps.
                    out[pointer++] = value.toByte()
                    if (pointer == length) {
                        break
                    }
                    step = source!![position].toInt()
                }
            }

            output[0] = String(out, Charsets.ISO_8859_1)
        }
    }
}
