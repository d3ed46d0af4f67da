/*
 * Supplies the telephony service from the application context through a function type; invoke
 * delegates to getTelephonyManager, whose result may be null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.telephony.TelephonyManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class TelephonyManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> TelephonyManager?
{
    override fun invoke(context: SafeWithTimeoutProContext): TelephonyManager? {
        return getTelephonyManager(context)
    }

    fun getTelephonyManager(context: SafeWithTimeoutProContext): TelephonyManager? {
        // A missing service becomes null here rather than an exception.
        return appContext.getSystemService(
            Context.TELEPHONY_SERVICE,
        ) as? TelephonyManager
    }
}
