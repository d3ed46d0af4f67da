/*
 * Reads the source file as UTF-8 text, whitespace-trimmed, and works as a no-argument function
 * that callers can pass around.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File

internal object FileTextReader: () -> String {

    override fun invoke() =
        readText()

    private fun readText() =
        String(
            File(
                FilePaths.Source.path()
            ).readBytes(),

            Charsets.UTF_8
        ).trim()
}
