/*
 * Returns the application's package name, read from the context's application info, as a callable;
 * invoke delegates to getPackageName.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class PackageNameProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> String {

    override fun invoke(context: SafeWithTimeoutProContext): String {
        return getPackageName(context)
    }

    fun getPackageName(context: SafeWithTimeoutProContext): String {
        return appContext.applicationInfo.packageName
    }
}
