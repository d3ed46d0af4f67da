/*
 * Returns the SIM country ISO code; a null telephony manager or a null code throws
 * NullPointerException.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class DeviceInfo2SimCountry(private val collector: DeviceInfo2) : Function0<String> {
    fun getSimCountryIso(): String {
        return collector.telephonyManager!!.simCountryIso!!
    }

    override fun invoke(): String {
        return getSimCountryIso()
    }
}
