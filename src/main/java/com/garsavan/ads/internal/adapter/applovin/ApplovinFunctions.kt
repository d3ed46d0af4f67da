/*
 * Exposes a few direct AppLovin MAX calls to the app by delegating to the injected AppLovinSdk and
 * to AppLovin's static privacy settings, so the app needs no SDK reference of its own.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.mediation.GarsavanApplovinFunctions

/**
 * `GarsavanAds.Max`: direct MAX calls the app may need.
 */
internal class ApplovinFunctions(
    private val applovinSdk: AppLovinSdk,
    private val mediationInfo: GarsavanMediationInfo,
) : GarsavanApplovinFunctions {
    /**
     * UNKNOWN until MAX has initialized.
     */
    override val consentFlowUserGeography: AppLovinSdkConfiguration.ConsentFlowUserGeography
        get() = applovinSdk.configuration?.consentFlowUserGeography
            ?: AppLovinSdkConfiguration.ConsentFlowUserGeography.UNKNOWN

    /**
     * isUserConsentSet tells whether a consent value was ever set; hasUserConsent tells what that
     * value is.
     */
    override fun isUserConsentSet(): Boolean = AppLovinPrivacySettings.isUserConsentSet()

    override fun hasUserConsent(): Boolean = AppLovinPrivacySettings.hasUserConsent()

    override fun showMediationDebugger() {
        applovinSdk.showMediationDebugger()
    }

    /**
     * Sets the parameter on the SDK-wide settings, not on a single ad unit.
     */
    override fun setExtraParameter(key: String, value: String?) {
        applovinSdk.settings.setExtraParameter(key, value)
    }
}
