/*
 * Builds a request URL from a format string, a bucket chosen from the device id, and a version,
 * and adds the encoded id as a token query parameter. The companion decodes strings in two ways:
 * from a byte table, and with a 16-round Feistel network over pairs of ints. Its 18 round keys
 * come from keySchedule after each entry passes through a method looked up in MethodCache.
 * putCombinedValue uses decode to get the member names it then calls by reflection. All companion
 * fields are shared mutable state with no locking.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.ImageFormat
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

/**
 * urlFormat takes two format arguments in order: the bucket first, then the version.
 */
class FingerprintUrlBuilder(
    private val urlFormat: String,
    private val version: String,
    private val deviceId: String,
    private val bucketRange: IntRange
) {

    fun buildUrl(): String {
        // Both state counters stay in 0..127 and are only read to compute each other, so they
        // never affect the returned URL.
        stateCounterA = (stateCounterB + 113) % 128
        val bucket = Buckets.bucketFromId(bucketRange, deviceId)
        // String.format fills the format by position, so "%s/v%s" with bucket 3 and version "2"
        // gives "3/v2". A format with more than two specifiers throws
        // MissingFormatArgumentException, and Uri.parse does not validate the result.
        val uri = Uri.parse(String.format(urlFormat, bucket, version))
        val builder = uri.buildUpon()
        // appendQueryParameter percent-encodes the key and the already encoded value, and it adds
        // a second parameter rather than replacing one that urlFormat already has.
        builder.appendQueryParameter(QueryKey.Token.key(), ValueEncoder.encode(deviceId))
        val url = builder.build().toString()
        stateCounterB = (stateCounterA + 123) % 128
        return url
    }

    companion object {
        /**
         * Starts empty, and decodeName reads it only when asked for more than one byte.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameBase = 180
        /**
         * The parity of cipherCounterB + 93 decides whether decode's first key pass starts at
         * position 0 or 1.
         */
        private var cipherCounterA = 0
        private var cipherCounterB = 1
        private var stateCounterA = 0
        private var stateCounterB = 1
        /**
         * Once data is not empty, decode needs at least 18 entries here: 16 round keys plus the
         * two applied after the last round.
         */
        private var keySchedule: IntArray? = intArrayOf()

        // Builds a name from the byte table, starting at a seeded value.
        private fun decodeName(offset: Int, seed: Short, base: Byte): String {
            var index = 4 - seed * 3
            var value = base * 4 + 100
            val table = nameBytes
            val scaled = offset * 4
            // The output length is 1 - 4*offset, so offset 0 gives one byte and offset -1 gives
            // five. A positive offset gives a negative size and throws NegativeArraySizeException.
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = 0
            // A null table only shifts the starting values, but any later table read throws
            // NullPointerException, so without a table only single-byte output works.
            if (table == null) {
                val previous = index
                index++
                value += previous
            }
            while (true) {
                out[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Each byte becomes a char with a zero high byte.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                // Reading starts at element 4 - 3*seed, so seed 0 starts at element 4. Each byte
                // is the previous one plus the table entry, and the sum wraps modulo 256 when it
                // is stored.
                val step = table!![index]
                index++
                value += step
                position = next
            }
        }

        // Decodes an int-packed string with a 16-round Feistel network over the key schedule.
        private fun decode(data: IntArray, length: Int, out: Array<Any?>) {
            val state = CipherState()
            val block = CharArray(4)
            val chars = CharArray(data.size * 2)
            var keys = keySchedule
            if (keys != null) {
                val parity = cipherCounterB + 93
                cipherCounterA = parity % 128
                val size = keys.size
                val transformed = IntArray(size)
                // With odd parity, transformed[0] stays 0. That has no effect, because this pass
                // is used only to give roundKeys its length.
                var position = if (parity % 2 != 0) 1 else 0
                while (position < size) {
                    cipherCounterB = (cipherCounterA + 31) % 128
                    val value = keys[position]
                    transformed[position] = try {
                        // The method is resolved from computed arguments only when the id lookup
                        // returns null. It is invoked with a null receiver, so it has to be
                        // static.
                        var method = MethodCache.lookup(-1204470644)
                        if (method == null) {
                            val first = 465 - ExpandableListView.getPackedPositionType(0L)
                            val second = (ViewConfiguration.getFadingEdgeLength() shr 16) + 51
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val sign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
                            method = MethodCache.resolve(
                                first, second, sign.toChar(), -4729738, false, "",
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        // Unwraps the InvocationTargetException from Method.invoke so that callers
                        // see the target's own exception; a throwable with no cause is rethrown as
                        // it is.
                        throw e.cause ?: e
                    }
                    position++
                }
                keys = transformed
            }
            val size = keys!!.size
            val roundKeys = IntArray(size)
            var source = keySchedule
            if (source != null) {
                cipherCounterB = (cipherCounterA + 37) % 128
                val count = source.size
                val transformed = IntArray(count)
                var position = 0
                while (position < count) {
                    val step = cipherCounterB + 23
                    cipherCounterA = step % 128
                    if (step % 2 != 0) {
                        val value = source[position]
                        transformed[position] = try {
                            var method = MethodCache.lookup(-1204470644)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    ((Process.getThreadPriority(0) + 20) shr 6) + 465,
                                    KeyEvent.getModifierMetaStateMask().toByte() + 52,
                                    View.resolveSize(0, 0).toChar(), -4729738, false, "",
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                )
                            }
                            (method as Method).invoke(null, value) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        continue
                    }
                    val value = source[position]
                    transformed[position] = try {
                        var method = MethodCache.lookup(-1204470644)
                        if (method == null) {
                            method = MethodCache.resolve(
                                TextUtils.indexOf("", "", 0) + 465,
                                51 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                (MotionEvent.axisFromString("") + 1).toChar(), -4729738, false, "",
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    position++
                }
                source = transformed
            }
            System.arraycopy(source, 0, roundKeys, 0, size)
            state.index = 0
            // Each block reads data[index] and data[index + 1], so data needs an even length. This
            // method never advances state.index, so the loop moves on only through the call that
            // receives state at the end of each block.
            while (state.index < data.size) {
                cipherCounterB = (cipherCounterA + 121) % 128
                // An int 0x12345678 splits into the chars 0x1234 and 0x5678, and the shifts below
                // rebuild left as 0x12345678.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                CipherState.prepareKeys(roundKeys)
                cipherCounterB = (cipherCounterA + 13) % 128
                // Each round XORs left with its key and mixes it through roundFunction. The
                // resolved call's result becomes the new right half, and the old right half
                // becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val next = try {
                        var method = MethodCache.lookup(-817581776)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val first = 3183 - elapsedRealtimeNanos.compareTo(0L)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val second = 72 - uptimeMillis.compareTo(0L)
                            val third = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 7015).toChar()
                            val zero: Byte = 0
                            method = MethodCache.resolve(
                                first, second, third, -2000266806, false,
                                decodeName(zero.toInt(), zero.toShort(), zero),
                                arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // The swap undoes the exchange made in the last round, and keys 16 and 17 are then
                // applied to right and left.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // shr and ushr give the same char here, because toChar keeps only the low 16 bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.prepareKeys(roundKeys)
                chars[state.index * 2] = block[0]
                chars[state.index * 2 + 1] = block[1]
                chars[state.index * 2 + 2] = block[2]
                chars[state.index * 2 + 3] = block[3]
                try {
                    var method = MethodCache.lookup(-1299640182)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = MethodCache.resolve(
                            packedPositionForGroup.compareTo(0L) + 4961,
                            50 - ImageFormat.getBitsPerPixel(0),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), -183764880, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipherCounterB = (cipherCounterA + 25) % 128
            }
            // Throws StringIndexOutOfBoundsException when length exceeds chars.size; a smaller
            // length drops the trailing chars.
            out[0] = String(chars, 0, length)
        }

        @JvmStatic
        fun putCombinedValue(low: Long, high: Long) {
            // high is XORed into the top 32 bits, not ORed, so low should fit in 32 unsigned bits.
            // Low 5 with high 1 gives 0x100000005, but low -1L with high 0 gives -1L.
            val combined = low xor (high shl 32)
            // The value is discarded. Reading it makes the JVM initialize StaticHolder if needed,
            // and getField throws NoSuchFieldException unless the field is public.
            StaticHolder::class.java.getField("setPivotYN16904").get(null)
            stateCounterA = (stateCounterB + 65) % 128
            val boxed = try {
                val uptimeMillis = SystemClock.uptimeMillis()
                val nameOut = arrayOfNulls<Any>(1)
                // Since compareTo returns 1 while uptime is positive, the requested length is 7.
                decode(intArrayOf(), uptimeMillis.compareTo(0L) + 6, nameOut)
                val method = Long::class.javaObjectType.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(null, combined)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val store = ValueStore::class.java.getField("INSTANCE").get(null)
            val map = try {
                val method = ValueStore::class.java.getMethod("")
                method.isAccessible = true
                method.invoke(store)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyOut = arrayOfNulls<Any>(1)
            // TextUtils.lastIndexOf returns -1 for an empty string, so the key keeps 3 of the 4
            // decoded chars.
            decode(intArrayOf(1994367942, -833451079), 2 - TextUtils.lastIndexOf("", '0', 0), keyOut)
            val key = keyOut[0] as String
            try {
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val nameOut = arrayOfNulls<Any>(1)
                decode(intArrayOf(1791553216, 1258149738), 3 - packedPositionForGroup.compareTo(0L), nameOut)
                // Invoking the interface method on map dispatches to the map's own implementation
                // with key and the boxed long.
                val method = Map::class.java.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                method.isAccessible = true
                method.invoke(map, key, boxed)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            stateCounterA = (stateCounterB + 43) % 128
        }
    }
}
