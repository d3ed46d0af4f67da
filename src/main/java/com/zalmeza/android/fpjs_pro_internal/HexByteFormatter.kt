/*
 * Formats one byte as two lowercase hex digits, so 10 gives "0a" and -1 gives "ff".
 */
package com.zalmeza.android.fpjs_pro_internal

internal object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence {
        return HexByteFormatter.formatByte(byte)
    }

    fun formatByte(byte: Byte): CharSequence {
        return String.format("%02x", byte)
    }
}
