/*
 * Chooses and shows one ready interstitial or rewarded AppLovin ad, and keeps the shared
 * isAdShowingFlow in step with what is on screen. The class implements its operation and
 * loading-strategy interfaces by delegating to the injected objects, and adds selection logic on
 * top of the ad instance maps and order lists it reads. When a unit id is given, showAd looks up
 * that unit directly. Without one, it first rolls for a low-CPM fallback ad, and otherwise
 * searches for the highest-CPM ad. It then starts emitShowingState on the returned flow. Extra
 * parameters are forwarded to whichever instance is stored under the given unit id.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.ShowEvent
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlin.random.Random

/**
 * Each member of the four delegated interfaces is forwarded to the matching constructor argument,
 * so only the overrides below add behaviour here. The scope runs the show-state coroutine, and
 * configRepository supplies the fallback and low-CPM settings.
 */
internal class FullscreenAdapterImpl(
    private val scope: CoroutineScope,
    private val configRepository: ConfigRepository,
    adInstanceOperations: AdInstanceOperations,
    sequentialLoadingStrategy: SequentialLoadingStrategy,
    parallelLoadingStrategy: ParallelLoadingStrategy,
    holdoutLoadingStrategy: HoldoutLoadingStrategy
) : FullscreenAdapter,
    AdInstanceOperations by adInstanceOperations,
    SequentialLoadingStrategy by sequentialLoadingStrategy,
    ParallelLoadingStrategy by parallelLoadingStrategy,
    HoldoutLoadingStrategy by holdoutLoadingStrategy {
    companion object {
        private const val TAG = "FullscreenAdapter"
        /**
         * This is matched as a case-insensitive substring of the network name, so any name
         * containing "google" in any letter case counts.
         */
        private const val GOOGLE_NETWORK_NAME = "Google"
    }

    /**
     * Sets the showing flag to true after the first Success event and back to false after the
     * first Hidden event that follows it. Both waits share one collection of showFlow, so a Hidden
     * event sent right after Success is not missed, started undispatched so it subscribes before
     * showAd returns. A Failed event before Success ends the wait and leaves the flag unchanged.
     */
    private fun emitShowingState(showFlow: Flow<ShowEvent>) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            var shown = false
            showFlow.firstOrNull {
                if (it is ShowEvent.Success && !shown) {
                    shown = true
                    FullscreenAdapter.isAdShowingFlow.emit(true)
                }
                // The predicate returning true ends the collection. Before Success it stops only
                // on Failed; after Success it stops only on Hidden. If the flow completes without
                // either event, firstOrNull returns null, and false is still emitted when shown is
                // true.
                if (shown) it is ShowEvent.Hidden else it is ShowEvent.Failed
            }
            if (shown) FullscreenAdapter.isAdShowingFlow.emit(false)
        }
    }

    private fun getRewardedAdsWithFallback(): List<ApplovinAd> {
        val rewardedAdInstances = rewardedInstances.values.filter { it.isReady() }
        if (!isRewardedToInterstitialFallbackEnabled()) {
            return rewardedAdInstances
        }
        val interstitialInstances =
            interstitialInstances.values.filter { it.isReady() && (it.revenue ?: -1.0) >= 0.0 }
        return rewardedAdInstances + interstitialInstances
    }

    private fun getSpecificAd(
        adFormatType: GarsavanAdFormatType,
        adUnitId: String
    ): ApplovinAd? = when (adFormatType) {
        // This yields null when the unit is unknown or not ready. No fallback to another unit is
        // attempted.
        GarsavanAdFormatType.INTER -> interstitialInstances[adUnitId]?.takeIf { it.isReady() }

        GarsavanAdFormatType.REWARD -> rewardedInstances[adUnitId]?.takeIf { it.isReady() }

        else -> null
    }

    override fun isAdReady(adFormatType: GarsavanAdFormatType, adUnitId: String?): Boolean =
        when (adFormatType) {
            GarsavanAdFormatType.INTER -> {
                // With an id, the rewarded branch below ignores the interstitial fallback. Only
                // the id-less check counts ready interstitials, and it counts them regardless of
                // revenue.
                if (adUnitId == null) {
                    // Find global readiness: any interstitial is ready
                    interstitialInstances.values.any { it.isReady() }
                } else {
                    interstitialInstances[adUnitId]?.isReady() ?: false
                }
            }

            GarsavanAdFormatType.REWARD -> {
                if (adUnitId == null) {
                    // Find global readiness: any rewarded ad ready OR (fallback enabled AND any interstitial ready)
                    rewardedInstances.values.any { it.isReady() } || (isRewardedToInterstitialFallbackEnabled() && interstitialInstances.values.any { it.isReady() })
                } else {
                    rewardedInstances[adUnitId]?.isReady() ?: false
                }
            }

            // Both formats throw IllegalStateException rather than returning false.
            GarsavanAdFormatType.BANNER,
            GarsavanAdFormatType.MREC
            -> error("${adFormatType.name} ads are not supported as fullscreen ads")
        }

    /**
     * The setting is read on every call, so a config change affects the next selection.
     */
    private fun isRewardedToInterstitialFallbackEnabled() =
        configRepository.isRewardedInterstitialFallbackEnabled()

    /**
     * Select and validate ad to show based on format type and optional ad unit ID
     */
    private fun selectAdToShow(adFormatType: GarsavanAdFormatType, adUnitId: String?): ApplovinAd? =
        if (adUnitId != null) {
            getSpecificAd(adFormatType, adUnitId)
        } else {
            selectBestAvailableAd(adFormatType)
        }

    /**
     * Select the best available ad with fallback logic based on CPM probability
     */
    private fun selectBestAvailableAd(adFormatType: GarsavanAdFormatType): ApplovinAd? =
        when (adFormatType) {
            GarsavanAdFormatType.INTER -> selectBestInterstitialAd()
            GarsavanAdFormatType.REWARD -> selectBestRewardedAd()
            else -> null
        }

    /**
     * Select best interstitial ad with fallback logic
     */
    private fun selectBestInterstitialAd(): ApplovinAd? {
        val loadedInterstitialAds = interstitialInstances.values.filter { it.isReady() }
        return if (shouldShowAdmobLowCpmAd(GarsavanAdFormatType.INTER, loadedInterstitialAds)) {
            // The fallback is the last ready instance in map iteration order, which is not
            // necessarily the lowest-CPM one.
            val fallbackAd = loadedInterstitialAds.lastOrNull()
            GarsavanLogger.info(
                TAG,
                "Fallback ad selected for INTER: ${fallbackAd?.adUnitId ?: "none available"}"
            )
            fallbackAd
        } else {
            val highestCpmAd = findHighestCpmAd(
                GarsavanAdFormatType.INTER,
                loadedInterstitialAds,
                interstitialAdUnitOrderList
            )
            GarsavanLogger.info(
                TAG,
                "Highest CPM ad selected for INTER: ${highestCpmAd?.adUnitId ?: "none available"}"
            )
            highestCpmAd
        }
    }

    /**
     * Select best rewarded ad with fallback logic
     */
    private fun selectBestRewardedAd(): ApplovinAd? {
        val loadedRewardedAds = rewardedInstances.values.filter { it.isReady() }
        // The roll sees only ready rewarded ads. Interstitials from the fallback setting enter
        // only the highest-CPM branch.
        return if (shouldShowAdmobLowCpmAd(GarsavanAdFormatType.REWARD, loadedRewardedAds)) {
            val fallbackAd = loadedRewardedAds.lastOrNull()
            GarsavanLogger.info(
                TAG,
                "Fallback ad selected for REWARD: ${fallbackAd?.adUnitId ?: "none available"}"
            )
            fallbackAd
        } else {
            val combinedRewardedAds = getRewardedAdsWithFallback()
            val highestCpmAd = findHighestCpmAd(
                GarsavanAdFormatType.REWARD,
                combinedRewardedAds,
                rewardedAdUnitOrderList
            )
            GarsavanLogger.info(
                TAG,
                "Highest CPM ad selected for REWARD: ${highestCpmAd?.adUnitId ?: "none available"}"
            )
            highestCpmAd
        }
    }

    private fun shouldShowAdmobLowCpmAd(
        adFormatType: GarsavanAdFormatType,
        loadedAds: Collection<ApplovinAd>
    ): Boolean {
        // For an empty list this returns false, so the caller then searches the same empty list
        // for a highest-CPM ad.
        if (loadedAds.isEmpty()) {
            GarsavanLogger.error(
                TAG,
                "shouldShowAdmobLowCpmAd called with empty loadedAds. Returning false"
            )
            return false
        }

        val lowCpmShowPercentage = configRepository.getLowCpmShowPercentage(adFormatType)
        if (lowCpmShowPercentage <= 0.0f) {
            return false
        }

        // Only die roll if the lowest CPM ad is from Google
        val lowestCpmAd = loadedAds.minBy { it.revenue ?: Double.MAX_VALUE }
        if (lowestCpmAd.networkName?.contains(GOOGLE_NETWORK_NAME, ignoreCase = true) == true) {
            val randomChance = Random.nextFloat()
            // nextFloat is in [0, 1), so a percentage of 0.3 gives true about 30% of the time, and
            // any value of 1 or more always gives true.
            val showFallbackAd = randomChance < lowCpmShowPercentage
            GarsavanLogger.info(
                TAG,
                "Die roll for $adFormatType: percentage=$lowCpmShowPercentage, random=$randomChance, showFallback=$showFallbackAd"
            )
            return showFallbackAd
        }

        GarsavanLogger.info(
            TAG,
            "Skipping die roll for $adFormatType: lowest CPM ad is not from Google"
        )
        return false
    }

    override fun showAd(
        adFormatType: GarsavanAdFormatType,
        activity: Activity,
        adUnitId: String?,
        placementId: String?,
        customData: String?
    ): Flow<ShowEvent> {
        // The check runs before selection, so these formats throw IllegalStateException instead of
        // producing a Failed event.
        if (adFormatType == GarsavanAdFormatType.BANNER || adFormatType == GarsavanAdFormatType.MREC) {
            error("${adFormatType.name} ads are not supported as fullscreen ads")
        }

        val selectedAd = selectAdToShow(adFormatType, adUnitId)
        return if (selectedAd != null) {
            val showFlow = selectedAd.showAd(activity, placementId, customData)
            // This is called before returning so the state collector is subscribed before the
            // caller begins collecting.
            emitShowingState(showFlow)
            showFlow
        } else {
            val errorMessage = "Show error: No loaded $adFormatType ad."
            GarsavanLogger.warn(TAG, errorMessage)
            // No ad is selected, so a single Failed event carrying an empty ad is returned and
            // isAdShowingFlow is left untouched.
            flowOf(
                ShowEvent.Failed(
                    GarsavanAdInternal.createEmptyGarsavanAd(),
                    errorMessage
                )
            )
        }
    }

    override fun setAdExtraParameter(
        adFormatType: GarsavanAdFormatType,
        adUnitId: String,
        key: String,
        value: String?
    ) {
        // The lookup ignores readiness, so parameters can be set on an instance that has not
        // loaded yet. An unknown unit only logs a warning.
        val ad = when (adFormatType) {
            GarsavanAdFormatType.INTER -> interstitialInstances[adUnitId]
            GarsavanAdFormatType.REWARD -> rewardedInstances[adUnitId]
            GarsavanAdFormatType.BANNER,
            GarsavanAdFormatType.MREC -> null
        }
        if (ad == null) {
            GarsavanLogger.warn(
                TAG,
                "setAdExtraParameter called but no $adFormatType ad found for adUnitId: $adUnitId"
            )
            return
        }
        ad.setExtraParameter(key, value)
    }

    override fun setAdLocalExtraParameter(
        adFormatType: GarsavanAdFormatType,
        adUnitId: String,
        key: String,
        value: Any?
    ) {
        // The same lookup rule applies here: readiness is not checked, and a missing unit logs a
        // warning and returns without throwing.
        val ad = when (adFormatType) {
            GarsavanAdFormatType.INTER -> interstitialInstances[adUnitId]
            GarsavanAdFormatType.REWARD -> rewardedInstances[adUnitId]
            GarsavanAdFormatType.BANNER,
            GarsavanAdFormatType.MREC -> null
        }
        if (ad == null) {
            GarsavanLogger.warn(
                TAG,
                "setAdLocalExtraParameter called but no $adFormatType ad found for adUnitId: $adUnitId"
            )
            return
        }
        ad.setLocalExtraParameter(key, value)
    }
}
