/*
 * Turns the reader's provider bytes into a list of unsigned ints by masking each byte, so a byte
 * of -1 becomes 255.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class ByteArrayReaderBytes(private val reader: ByteArrayReader) : Function0<List<Int>> {
    fun getBytesAsList(): List<Int> {
        val provider = reader.bytesProvider
        // Availability is checked before the read, and an empty array gets its own exception,
        // separate from a null one.
        if (!BytesAvailability.isAvailable()) {
            throw UnavailableException()
        }
        val bytes = provider.readBytes() ?: throw NullBytesException()
        if (bytes.isEmpty()) {
            throw EmptyBytesException()
        }
        // Bytes as unsigned values 0..255
        return bytes.map { it.toInt() and 0xFF }
    }

    override fun invoke(): List<Int> {
        return getBytesAsList()
    }
}
