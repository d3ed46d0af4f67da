/*
 * Supplies the connectivity service from the application context as a callable; invoke and
 * getConnectivityManager perform the same lookup.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.net.ConnectivityManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ConnectivityManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> ConnectivityManager?
{
    override fun invoke(context: SafeWithTimeoutProContext): ConnectivityManager? {
        return getConnectivityManager(context)
    }

    fun getConnectivityManager(context: SafeWithTimeoutProContext): ConnectivityManager? {
        // Returns null instead of throwing when the looked-up service is absent or of another
        // type.
        return appContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager
    }
}
