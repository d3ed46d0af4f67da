/*
 * Builds a StatFs for the app's external cache directory and returns null at the first step that
 * fails: storage not mounted, directory missing or unreadable, or StatFs construction throwing.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.Environment
import android.os.StatFs

internal class ExternalStatFsProvider(
    private val context: Context
) : () -> StatFs? {

    override fun invoke(): StatFs? = getExternalStatFs()

    fun getExternalStatFs(): StatFs? {
        val isMounted = when (Environment.getExternalStorageState()) {
            // Read-only media still counts as mounted here.
            Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY -> true
            else -> false
        }
        if (!isMounted) {
            return null
        }
        // runCatching turns an exception from externalCacheDir into null instead of letting it
        // escape.
        return runCatching { context.externalCacheDir }.getOrNull()?.takeIf { externalCacheDir ->
            externalCacheDir.exists() && externalCacheDir.canRead()
        }?.let { externalCacheDir ->
            runCatching {
                StatFs(externalCacheDir.absolutePath)
            }.getOrNull()
        }
    }
}
