/*
 * Combines the three loading strategies with readiness checks, show and extra parameters for
 * interstitial and rewarded ads, keyed by format and ad unit id. Show returns a flow of show
 * events rather than invoking callbacks.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.adapter.ShowEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Interstitial and rewarded ads over MAX: loading strategies, readiness, choice and show.
 */
internal interface FullscreenAdapter : SequentialLoadingStrategy, ParallelLoadingStrategy, HoldoutLoadingStrategy {
    fun isAdReady(adFormatType: GarsavanAdFormatType, adUnitId: String?): Boolean

    fun showAd(
        adFormatType: GarsavanAdFormatType,
        activity: Activity,
        adUnitId: String?,
        placementId: String?,
        customData: String?,
    ): Flow<ShowEvent>

    fun setAdExtraParameter(adFormatType: GarsavanAdFormatType, adUnitId: String, key: String, value: String?)

    fun setAdLocalExtraParameter(adFormatType: GarsavanAdFormatType, adUnitId: String, key: String, value: Any?)

    /**
     * Companion members are shared process-wide: there is one showing flag for all
     * implementations.
     */
    companion object {
        /**
         * True while a fullscreen ad is on screen.
         */
        val isAdShowingFlow = MutableStateFlow(false)

        // Creates a new exception on each call; the strategies return it when no instance or
        // loaded ad exists.
        fun getNoAdAvailableException(): Exception = Exception("No ad available")
    }
}
