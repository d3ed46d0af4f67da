/*
 * Translates the telephony manager's phone type into a ProbeKinds value, with one value for each
 * PHONE_TYPE_ constant listed.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class DeviceInfo2PhoneType(private val collector: DeviceInfo2) : Function0<ProbeKinds> {
    fun getPhoneTypeResult(): ProbeKinds {
        // A null telephony manager throws NullPointerException, and any phone type other than
        // these four throws a plain Exception.
        return when (collector.telephonyManager!!.phoneType) {
            TelephonyManager.PHONE_TYPE_GSM -> ProbeKinds.Gsm
            TelephonyManager.PHONE_TYPE_CDMA -> ProbeKinds.ScreenKind
            TelephonyManager.PHONE_TYPE_SIP -> ProbeKinds.Sip
            TelephonyManager.PHONE_TYPE_NONE -> ProbeKinds.SessionKind
            else -> throw Exception()
        }
    }

    override fun invoke(): ProbeKinds {
        return getPhoneTypeResult()
    }
}
