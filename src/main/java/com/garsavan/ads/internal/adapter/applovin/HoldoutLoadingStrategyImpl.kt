/*
 * Wraps the requested id in a unit with a fixed timeout and gets or creates its pooled instance. A
 * ready instance is returned at once; otherwise the instance is loaded with the holdout flag set,
 * and a miss becomes a failure.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.ApplovinAdUnit

/**
 * Holdout users load exactly the ad unit the app asked for, with no waterfall and no floors.
 */
internal class HoldoutLoadingStrategyImpl : HoldoutLoadingStrategy {
    companion object {
        private const val HOLDOUT_TIMEOUT_SECS = 120L
    }

    override suspend fun loadAdHoldout(
        adFormatType: GarsavanAdFormatType,
        adUnitId: String,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Result<GarsavanAdInternal> {
        // Built from the requested id alone, with the fixed 120-second holdout timeout and the
        // remaining values constant.
        val adUnit = ApplovinAdUnit(adUnitId, HOLDOUT_TIMEOUT_SECS, null, 0.0, 0f)
        val ad = adInstanceOperations.createOrGetAdInstance(listOf(adUnit), adFormatType, adFormatType, "holdout")
            ?.firstOrNull()
            ?: return Result.failure(FullscreenAdapter.getNoAdAvailableException())
        // A ready pooled instance is returned without a new load or tracking call.
        if (ad.isReady()) return Result.success(ad)
        val loaded = adInstanceOperations.startLoadingAd(adFormatType, adFormatType, ad, true, requestId, trackAdSequentialCall)
        return if (loaded != null) {
            Result.success(loaded)
        } else {
            // Prefers the ad's own load error; otherwise it reports a timeout naming the ad's
            // timeout and the unit id.
            Result.failure(Exception(ad.loadErrorMsg ?: "Load timeout (${ad.loadTimeout}) for $adUnitId"))
        }
    }
}
