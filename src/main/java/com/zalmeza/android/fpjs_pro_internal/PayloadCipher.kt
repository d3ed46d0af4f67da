/*
 * Frames outgoing payloads with a random header and a seven-byte XOR key, and unframes incoming
 * ones, using the layout noted on decode. When wrapped is true, encrypt first passes the data
 * through keyTable and marks the third header byte with 10 instead of 7. decode sees that 10 and
 * runs the unmasked body through decoder. Input without the expected header decodes to an empty
 * array.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.experimental.xor
import kotlin.random.Random
import kotlin.random.nextUInt

internal class PayloadCipher(
    private val keyTable: KeyTableSource,
    private val decoder: Decoder,
    private val wrapped: Boolean
): ByteTransformer {

    /**
     * Gives the difference modulo 256 of the unsigned byte values, so header offsets survive
     * wraparound. For example, 0x02 minus 0xFE gives 4.
     */
    private fun Byte.subtractBytes(other: Byte): Int =
        (this.toInt() and 0xFF) - (other.toInt() and 0xFF) and 0xFF

    private fun Byte.addBytes(other: Byte): Byte =
        ((this.toInt() and 0xFF) + (other.toInt() and 0xFF)).toByte()

    // Layout: base byte, three bytes offset by it, random padding, 7-byte XOR key, XORed payload
    override fun decode(payload: ByteArray): ByteArray {
        val baseByte = payload[0]
        val charD = payload[1].subtractBytes(baseByte)
        val charE = payload[2].subtractBytes(baseByte)
        // The second byte must be base plus 3, and the third base plus 7 or 10. Only 10 asks for
        // the extra decoder pass.
        val (container, doConvert) = if (
            charD == 3 && charE in listOf(7, 10)
        ) {
            val charF = payload[3].subtractBytes(baseByte)
            // The fourth byte gives the padding length n. The key sits at n+4 through n+10 and the
            // content starts at n+11. For example, n = 5 puts the key at 9..15 and the content
            // from 16.
            val contentStart = charF + 11
            val keyBytes = payload.copyOfRange(charF + 4, contentStart)

            val contentSize = payload.size - contentStart
            val offset = payload.size - contentSize
            val content = ByteArray(contentSize)
            for (index in 0 until contentSize) {
                content[index] = payload[offset + index] xor keyBytes[index % 7]
            }
            content to (charE == 10)
        } else {
            ByteArray(0) to false
        }

        if (container.isEmpty()) return container
        if (!doConvert) return container

        // A decoder failure yields an empty array, the same result as a bad header.
        return decoder.decode(container).resolveValue(ByteArray(0))
    }

    override fun encrypt(payload: ByteArray?): ByteArray {
        val isFirstEnabled = if (wrapped) keyTable.encrypt(payload).unwrapResult() else payload
        // A null input, whether given directly or left after the keyTable step, yields an empty
        // array with no header.
        val initialKey = isFirstEnabled ?: return ByteArray(0)

        val branch = wrapped

        // nextUInt(127u) has an exclusive bound, so both the base byte and the padding length fall
        // in 0..126. The size is padding + 11 + payload, so a 20-byte payload with padding 5 gives
        // 36 bytes.
        val baseByte = Random.nextUInt(127u).toByte()
        val keyLength = Random.nextUInt(127u).toByte() % 128
        val markerStart = keyLength + 4

        val result = ByteArray(keyLength + 11 + initialKey.size)

        result[0] = baseByte
        // addBytes wraps modulo 256 through toByte, which mirrors subtractBytes on decode.
        result[1] = baseByte.addBytes(3)
        result[2] = baseByte.addBytes(if (branch) 10 else 7)
        result[3] = baseByte.addBytes(keyLength.toByte())

        val varyingKey = Random.nextBytes(keyLength)
        for (idx in varyingKey.indices) { result[idx + 4] = varyingKey[idx] }

        val specialIndex = Random.nextBytes(7)
        for (idx in 0 until 7) { result[markerStart + idx] = specialIndex[idx] }

        val insertionPoint = markerStart + specialIndex.size
        for (idx in initialKey.indices) {
            // The key index cycles with idx % 7, so body byte 8 uses key byte 1, just as decode
            // does.
            result[idx + insertionPoint] = specialIndex[idx % 7] xor initialKey[idx]
        }

        return result
    }

    companion object {
        var freeMemorySample: Int = 0
        var sampleCounter: Int = 0

        // Refreshes the cached free-memory value once every 8410683 calls
        fun sampleFreeMemory(): Int {
            val current = sampleCounter
            val step = current % 8410683
            sampleCounter = current + 1
            if (step != 0) {
                return freeMemorySample
            }
            freeMemorySample = Runtime.getRuntime().freeMemory().toInt()
            return freeMemorySample
        }
    }

}
