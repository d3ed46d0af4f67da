/*
 * Sets up the companion's shared static state once, when the class is first used. Each of the two
 * table-setup calls is followed by its own counter being reset to 0 with an increment of 1. A
 * 2156-char table and a key value are stored last. The instance fields are only declared here, so
 * each must be assigned before it is read.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.nio.ByteBuffer

class DeviceSignalCollector {

    private lateinit var collector: SignalsCollector
    private lateinit var lazyValue: Lazy<*>

    companion object {
        private val encodedDataB: ByteArray? = null
        private val keyOffset: Int = 0
        private val encodedDataC: ByteArray? = null
        private val keyOffsetB: Int = 0

        private var flowCounter = 0
        private var flowIncrement = 0
        private var decodeCounter = 0
        private var decodeIncrement = 0
        private lateinit var charTable: CharArray
        private var charTableKey: Long = 0L

        init {
            try {
                initPrimaryTables()
                flowCounter = 0
                flowIncrement = 1
                initSecondaryTables()
                decodeCounter = 0
                decodeIncrement = 1
                // Packed table: each pair of ISO-8859-1 bytes forms one char
                val cs = CharArray(2156)
                // A ByteBuffer is big-endian by default, so the first byte of each pair becomes
                // the high half of its char.
                ByteBuffer.wrap(""
                        .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 2156)
                charTable = cs
                charTableKey = -2359717944831714359L
            } catch (undeclared: Throwable) {
                // Any failure, checked or not, is passed to rethrowUnchecked and the result is
                // thrown, so the companion's initialization stops instead of continuing.
                throw rethrowUnchecked<RuntimeException>(undeclared)
            }
        }
    }
}
