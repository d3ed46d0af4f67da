/*
 * Declares storage that writes and reads byte arrays by file name, returning Outcome values; a
 * read's failure type is WriteResult.
 */
package com.zalmeza.android.fpjs_pro_internal

interface FileStorage {
    fun writeFile(data: ByteArray, fileName: String): Outcome<Unit, Throwable>
    fun readFile(fileName: String): Outcome<ByteArray, WriteResult>

    sealed class WriteResult {
        object WriteSuccess : WriteResult()
        object WriteFailure : WriteResult()
    }
}
