/*
 * Translates the telephony manager's current data connection state into a ProbeFlags value, with
 * one fixed flag for each TelephonyManager DATA_ constant.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class DeviceInfo2DataState(private val collector: DeviceInfo2) : Function0<ProbeFlags> {
    fun getDataStateResult(): ProbeFlags {
        // A null telephony manager throws NullPointerException here, and any state outside the
        // seven listed constants throws a plain Exception, so callers never get a fallback flag.
        return when (collector.telephonyManager!!.dataState) {
            TelephonyManager.DATA_DISCONNECTED -> ProbeFlags.CameraFlag
            TelephonyManager.DATA_CONNECTING -> ProbeFlags.LocaleFlag
            TelephonyManager.DATA_CONNECTED -> ProbeFlags.OsFlag
            TelephonyManager.DATA_SUSPENDED -> ProbeFlags.BrowserFlag
            TelephonyManager.DATA_DISCONNECTING -> ProbeFlags.AudioFlag
            TelephonyManager.DATA_UNKNOWN -> ProbeFlags.DisplayFlag
            TelephonyManager.DATA_HANDOVER_IN_PROGRESS -> ProbeFlags.SetupFlag
            else -> throw Exception()
        }
    }

    override fun invoke(): ProbeFlags {
        return getDataStateResult()
    }
}
