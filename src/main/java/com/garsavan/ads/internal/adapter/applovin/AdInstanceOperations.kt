/*
 * Declares the operations the loading strategies share. These are the pools of interstitial and
 * rewarded instances keyed by strings, the waterfall order of ad unit ids per format, creating or
 * reusing instances for a list of units, picking the loaded ad with the highest CPM, and loading
 * one ad. The parallel strategy calls createOrGetAdInstance first, then startLoadingAd per
 * instance, then findHighestCpmAd.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.ApplovinAdUnit

/**
 * The pool of fullscreen ad instances, the waterfall order per format and single-ad loading.
 */
internal interface AdInstanceOperations {
    val interstitialInstances: MutableMap<String, ApplovinAd>
    val rewardedInstances: MutableMap<String, ApplovinAd>
    val interstitialAdUnitOrderList: List<String>
    val rewardedAdUnitOrderList: List<String>

    fun configureApplovinAutoRetryForAdUnitIds(adUnits: List<String>)

    fun createAndStoreFallbackAdUnitOrderList(adFormatType: GarsavanAdFormatType, adUnits: List<ApplovinAdUnit>): List<String>

    /**
     * Callers treat a null result as "no ad available"; loadingStrategy names the caller, such as
     * "parallel" or "holdout".
     */
    fun createOrGetAdInstance(
        adUnits: List<ApplovinAdUnit>,
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        loadingStrategy: String,
    ): List<ApplovinAd>?

    fun findHighestCpmAd(
        adFormatType: GarsavanAdFormatType,
        loadedAds: List<ApplovinAd>,
        fallbackOrderList: List<String>,
    ): ApplovinAd?

    /**
     * Loads [ad] within its timeout; the tracker gets a null message on success.
     */
    suspend fun startLoadingAd(
        adFormatType: GarsavanAdFormatType,
        placementFormatType: GarsavanAdFormatType,
        ad: ApplovinAd,
        isHoldout: Boolean,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
    ): ApplovinAd?
}
