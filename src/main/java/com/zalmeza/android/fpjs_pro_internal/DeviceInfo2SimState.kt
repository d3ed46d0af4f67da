/*
 * Returns the raw SIM state integer without mapping it, throwing NoTelephonyManagerException when
 * the collector has no telephony manager.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class DeviceInfo2SimState(private val collector: DeviceInfo2) : Function0<Int> {
    fun getSimState2(): Int {
        return collector.telephonyManager?.simState ?: throw NoTelephonyManagerException()
    }

    override fun invoke(): Int {
        return getSimState2()
    }
}
