/*
 * Wraps the application context's package manager as a function of SafeWithTimeoutProContext;
 * invoke and getPackageManager both read appContext.packageManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.content.pm.PackageManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class PackageManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> PackageManager {
    override fun invoke(context: SafeWithTimeoutProContext): PackageManager {
        return getPackageManager(context)
    }

    fun getPackageManager(context: SafeWithTimeoutProContext): PackageManager {
        return appContext.packageManager
    }
}
