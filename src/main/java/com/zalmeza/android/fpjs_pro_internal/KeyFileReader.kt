package com.zalmeza.android.fpjs_pro_internal

import java.io.File

/**
 * A singleton that is also a no-argument function returning the key file's contents.
 */
internal object KeyFileReader : () -> String {
    override operator fun invoke(): String {
        return readKeyFile()
    }

    // Reads the whole file whose path is the key string and returns its trimmed UTF-8 text.
    fun readKeyFile(): String {
        // Any read failure, such as a missing file, propagates to the caller. The whole file is
        // loaded into memory before trimming.
        return File(FieldKeys.FilePath.fieldKey()).readText(Charsets.UTF_8).trim()
    }
}
