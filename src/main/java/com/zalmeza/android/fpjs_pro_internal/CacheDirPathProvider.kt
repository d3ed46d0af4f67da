/*
 * Exposes the application's cache directory as an absolute path string through a function type,
 * whose invoke delegates to getCacheDirPath for the actual lookup.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class CacheDirPathProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> String {

    override fun invoke(context: SafeWithTimeoutProContext): String {
        return getCacheDirPath(context)
    }

    fun getCacheDirPath(context: SafeWithTimeoutProContext): String {
        return appContext.cacheDir.absolutePath
    }
}
