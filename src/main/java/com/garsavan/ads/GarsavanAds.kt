/*
 * Declares the public ads API. It covers fullscreen interstitial and rewarded load, readiness,
 * show and per-unit extra parameters, factories for banner and MREC views, direct MAX access
 * through Max, and a static accessor for privacy settings. Loads report through
 * GarsavanAdsLoadCallback and shows through GarsavanAdsShowCallback.
 */
package com.garsavan.ads

import android.app.Activity
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.di.DependencyContainer

/**
 * Ads entry points reached through `GarsavanSdk.Ads`: fullscreen load/show, readiness, extra
 * parameters and banner/MREC views.
 */
interface GarsavanAds {
    /**
     * Direct AppLovin MAX calls, such as the mediation debugger, consent state and SDK-wide extra
     * parameters.
     */
    val Max: GarsavanApplovinFunctions

    fun createBannerAdView(adUnitId: String): GarsavanAdView
    fun createMrecAdView(adUnitId: String): GarsavanAdView
    fun isInterstitialReady(adUnitId: String): Boolean
    fun isRewardedReady(adUnitId: String): Boolean
    fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback)
    fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback)
    fun setInterstitialExtraParameter(adUnitId: String, key: String, value: String?)
    fun setInterstitialLocalExtraParameter(adUnitId: String, key: String, value: Any?)
    fun setRewardedAdExtraParameter(adUnitId: String, key: String, value: String?)
    fun setRewardedAdLocalExtraParameter(adUnitId: String, key: String, value: Any?)
    /**
     * Either placementId or customData may be null; the activity hosts the fullscreen ad, and
     * results arrive as show events on the callback.
     */
    fun showInterstitial(
        activity: Activity,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    )
    fun showRewarded(
        activity: Activity,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    )

    companion object {
        /**
         * Usable before initialization: the privacy settings need no context.
         */
        @JvmStatic
        fun getPrivacySettings(): GarsavanPrivacySettings = DependencyContainer.privacySettings
    }
}
