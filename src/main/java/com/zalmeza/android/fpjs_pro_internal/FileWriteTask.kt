/*
 * Packages one write of bytes to a named file in the owner's storage directory as a no-argument
 * function.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File

import kotlin.io.writeBytes

internal class FileWriteTask(
        private val owner: FileStorageImpl,
        private val fileName: String,
        private val bytes: ByteArray) : () -> Unit {
    fun writeBytesToFile() {
        // Throws via !! if storageDir is null. The directory is ensured before the file path is
        // built from it.
        FileStorageImpl.ensureDir(FileStorageImpl.storageDir(owner)!!)
        val file = File("${FileStorageImpl.storageDir(owner)}/${fileName}")
        if (!file.exists())
            file.createNewFile()
        // Replaces any existing file content.
        file.writeBytes(bytes)
    }

    override fun invoke() {
        writeBytesToFile()
    }
}
