/*
 * Declares AppLovin-facing operations: consent-flow user geography, consent checks, opening the
 * mediation debugger and setting extra parameters.
 */
package com.garsavan.ads.mediation

import com.applovin.sdk.AppLovinSdkConfiguration

interface GarsavanApplovinFunctions {
    val consentFlowUserGeography: AppLovinSdkConfiguration.ConsentFlowUserGeography
    fun isUserConsentSet(): Boolean
    fun hasUserConsent(): Boolean
    fun showMediationDebugger()
    fun setExtraParameter(key: String, value: String?)
}
