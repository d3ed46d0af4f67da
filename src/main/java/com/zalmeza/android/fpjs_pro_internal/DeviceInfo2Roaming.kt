/*
 * Reports network roaming, throwing NoTelephonyManagerException instead of returning false when
 * the collector has no telephony manager.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class DeviceInfo2Roaming(private val collector: DeviceInfo2) : Function0<Boolean> {
    fun isRoaming(): Boolean {
        return collector.telephonyManager?.isNetworkRoaming ?: throw NoTelephonyManagerException()
    }

    override fun invoke(): Boolean {
        return isRoaming()
    }
}
