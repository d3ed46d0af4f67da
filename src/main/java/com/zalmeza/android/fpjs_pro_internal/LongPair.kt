/*
 * Holds two Long values as an immutable data class; its companion sets up static fields in
 * declaration order when the class loads.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.nio.ByteBuffer

data class LongPair(@JvmField val firstValue: Long, @JvmField val secondValue: Long) {

    companion object {
        private val byteKeyA: kotlin.ByteArray? = null
        private val encodedOffset = 0
        private val byteKeyC: kotlin.ByteArray? = null
        private val encodedFlag = 0
        init {
            initKeys()
        }

        /**
         * Companion initializers run in source order, so these get their values after initKeys
         * returns and before initGuards runs.
         */
        private var guardIndex: kotlin.Int = 0
        private var guardStep: kotlin.Int = 1
        init {
            initGuards()
        }

        private var position: kotlin.Int = 0
        private var stride: kotlin.Int = 1

        // Character table read as UTF-16 chars from the ISO-8859-1 bytes of the encoded string.
        private var charTable: kotlin.CharArray = kotlin.CharArray(2156).also {
            ByteBuffer.wrap(""
                    .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(it, 0, 2156)
        }
        private var baseTime: kotlin.Long = -8910178474767572514L
    }

    /**
     * Replaces the generated toString, so instances print this literal instead of their fields.
     */
    override fun toString(): kotlin.String {
        return ""
    }
}
