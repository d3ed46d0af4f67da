/*
 * Supplies the telecom service from the application context as a callable that may yield null;
 * invoke delegates to getTelecomManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.telecom.TelecomManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class TelecomManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> TelecomManager? {

    override fun invoke(context: SafeWithTimeoutProContext): TelecomManager? {
        return getTelecomManager(context)
    }

    fun getTelecomManager(context: SafeWithTimeoutProContext): TelecomManager? {
        // The safe cast turns a missing service into null.
        return appContext.getSystemService(
            Context.TELECOM_SERVICE
        ) as? TelecomManager
    }
}
