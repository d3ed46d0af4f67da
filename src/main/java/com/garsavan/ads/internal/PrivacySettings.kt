/*
 * Passes privacy choices made through GarsavanPrivacySettings on to AppLovin's static privacy
 * settings, logging each value before forwarding it.
 */
package com.garsavan.ads.internal

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.garsavan.ads.GarsavanPrivacySettings
import com.garsavan.internal.util.GarsavanLogger

class PrivacySettings : GarsavanPrivacySettings {

    override fun setDoNotSell(isDoNotSell: Boolean, context: Context) {
        GarsavanLogger.info(TAG, "setDoNotSell called with $isDoNotSell")
        // The flag is forwarded unchanged; no copy is kept in this class.
        AppLovinPrivacySettings.setDoNotSell(isDoNotSell)
    }

    override fun setHasUserConsent(isConsent: Boolean, context: Context) {
        GarsavanLogger.info(TAG, "setHasUserConsent called with $isConsent")
        // Consent is forwarded the same way, after logging.
        AppLovinPrivacySettings.setHasUserConsent(isConsent)
    }

    companion object {
        private const val TAG = "PrivacySettings"
    }
}
