/*
 * Gets pooled instances for the waterfall units, starts one coroutine per distinct instance in the
 * injected scope and waits for all of them. It then asks the instance operations for the
 * highest-CPM ad among those that loaded, passing the units' order. When nothing loads, it returns
 * the error of the last instance, or a generic no-ad exception.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Loads every ad unit of the waterfall at once and returns the loaded ad with the highest CPM.
 * Units that are already ready take part without a new load.
 */
internal class ParallelLoadingStrategyImpl(
    private val scope: CoroutineScope,
) : ParallelLoadingStrategy {
    companion object {
        private const val TAG = "ParallelLoadingStrategy"
    }

    override suspend fun loadAdParallel(
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        adUnits: List<ApplovinAdUnit>,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Result<GarsavanAdInternal> {
        val adInstances = adInstanceOperations.createOrGetAdInstance(
            adUnits,
            adFormatType,
            placementFormat,
            "parallel",
        ) ?: return Result.failure(FullscreenAdapter.getNoAdAvailableException())

        GarsavanLogger.info(TAG, "Starting parallel load for $adFormatType from placement $placementFormat with ${adInstances.size} ad units")

        // Each load is bounded by its own timeout inside startLoadingAd.
        val loadedAds = adInstances.distinct().map { ad ->
            scope.async {
                // Repeated instances are dropped by distinct, so none is loaded twice. The
                // coroutines belong to the injected scope, so cancelling the awaiting caller does
                // not cancel them. A ready instance joins the comparison without reloading.
                if (ad.isReady()) {
                    ad
                } else {
                    // The holdout flag is false here; a null result counts as not loaded and is
                    // filtered out before the comparison.
                    adInstanceOperations.startLoadingAd(adFormatType, placementFormat, ad, false, requestId, trackAdSequentialCall)
                }
            }
        }.awaitAll().filterNotNull()

        // The unit ids in the given waterfall order, passed to findHighestCpmAd as its fallback
        // order list.
        val orderList = adUnits.map { it.adUnitId }
        val bestAd = adInstanceOperations.findHighestCpmAd(adFormatType, loadedAds, orderList)
        return if (bestAd != null) {
            Result.success(bestAd)
        } else {
            GarsavanLogger.warn(TAG, "No ads loaded. Tried to load ${adInstances.size} but all failed")
            // Takes the error of the last instance in unit order, whatever errors earlier
            // instances had.
            val lastError = adInstances.lastOrNull()?.loadErrorMsg
            Result.failure(if (lastError != null) Exception(lastError) else FullscreenAdapter.getNoAdAvailableException())
        }
    }
}
