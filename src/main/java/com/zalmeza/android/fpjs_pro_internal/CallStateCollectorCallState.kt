/*
 * Reports whether the device is in a call as an Outcome, returning a Failure instead of throwing
 * when READ_PHONE_STATE is not granted or the collector has no telephony manager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zalmeza.android.fpjs_pro_internal.CallStateCollector.CallStateError

internal class CallStateCollectorCallState(private val collector: CallStateCollector) : Function0<Outcome<Boolean, CallStateError>> {
    fun getCallState(): Outcome<Boolean, CallStateError> {
        // The permission check comes first, so a missing permission is reported as
        // PermissionDenied even when telephony is also absent.
        if (ContextCompat.checkSelfPermission(collector.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return Failure(CallStateError.PermissionDenied)
        }

        val telephonyManager = collector.telephonyManager
            ?: return Failure(CallStateError.NoTelephony)
        return Success(telephonyManager.isInCall)
    }

    override fun invoke(): Outcome<Boolean, CallStateError> {
        return getCallState()
    }
}
