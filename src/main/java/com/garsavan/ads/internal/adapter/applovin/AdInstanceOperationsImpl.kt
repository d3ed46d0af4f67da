/*
 * Keeps pooled AppLovin fullscreen ad wrappers per ad unit ID, records the ordered ad unit IDs for
 * each format, and loads and ranks those ads. Instances returned by createOrGetAdInstance are what
 * startLoadingAd loads, and the ads it returns can be ranked with findHighestCpmAd. The two pools
 * are synchronized maps, while the order lists and the auto-retry-disabled IDs are volatile lists
 * replaced whole on every write, so readers see either the old or the new list. Only INTER and
 * REWARD are handled; BANNER and MREC throw IllegalStateException.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.service.UniqueIdGenerator
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.Collections
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Internal implementation of AdInstanceOperations that manages the lifecycle
 * of Applovin ad instances.
 *
 * Features:
 * - Instance pooling (reuse ads by ad unit ID)
 * - Fallback ordering management
 * - Timeout-based ad loading
 * - Highest-CPM selection among loaded ads
 */
internal class AdInstanceOperationsImpl(
    private val uniqueIdGenerator: UniqueIdGenerator,
    private val isRewardedInterstitialFallbackEnabled: () -> Boolean
) : AdInstanceOperations {

    // Ad instance pool keyed by ad unit ID
    override val interstitialInstances: MutableMap<String, ApplovinAd> = Collections.synchronizedMap<String, ApplovinAd>(mutableMapOf())
    override val rewardedInstances: MutableMap<String, ApplovinAd> = Collections.synchronizedMap<String, ApplovinAd>(mutableMapOf())

    // Ad units that are configured with auto-retry disabled
    @Volatile
    private var autoRetryDisabledAdUnitIds: List<String> = emptyList()

    // Fallback ad unit id order lists
    @Volatile
    private var _interstitialAdUnitOrderList: List<String> = emptyList()

    /**
     * Volatile on these lists makes each new assignment visible to other threads without locking.
     */
    @Volatile
    private var _rewardedAdUnitOrderList: List<String> = emptyList()

    override val interstitialAdUnitOrderList: List<String> get() = _interstitialAdUnitOrderList

    override val rewardedAdUnitOrderList: List<String> get() = _rewardedAdUnitOrderList

    override fun configureApplovinAutoRetryForAdUnitIds(adUnits: List<String>) {
        // Appends rather than replaces, keeping duplicates. The flag is read only when an instance
        // is first created, so IDs added after a unit is pooled do not change that pooled
        // instance.
        autoRetryDisabledAdUnitIds = autoRetryDisabledAdUnitIds + adUnits.toList()
    }

    override fun createAndStoreFallbackAdUnitOrderList(adFormatType: GarsavanAdFormatType, adUnits: List<ApplovinAdUnit>): List<String> {
        // Keeps the caller's order and replaces any earlier list for the format. For BANNER or
        // MREC, nothing is stored before the throw.
        val orderedList = adUnits.map { it.adUnitId }
        when (adFormatType) {
            GarsavanAdFormatType.INTER -> _interstitialAdUnitOrderList = orderedList
            GarsavanAdFormatType.REWARD -> _rewardedAdUnitOrderList = orderedList
            GarsavanAdFormatType.BANNER, GarsavanAdFormatType.MREC ->
                throw IllegalStateException("${adFormatType.name} ads are not supported as fullscreen ads")
        }
        return orderedList
    }

    override fun createOrGetAdInstance(
        adUnits: List<ApplovinAdUnit>,
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        loadingStrategy: String
    ): List<ApplovinAd>? {
        // Empty input yields null rather than an empty list.
        if (adUnits.isEmpty()) {
            GarsavanLogger.warn(TAG, "No ad units provided for $loadingStrategy loading")
            return null
        }

        GarsavanLogger.info(TAG, "Loading for ${adFormatType} from placement format $placementFormat, has started ($loadingStrategy)")

        return adUnits.map { appLovinAdUnit ->
            val adUnitId = appLovinAdUnit.adUnitId
            val loadTimeout = appLovinAdUnit.timeoutSecs.seconds
            val requestLevelBidFloor = appLovinAdUnit.requestLevelBidFloor
            val bidFloor = appLovinAdUnit.bidFloor

            when (adFormatType) {
                GarsavanAdFormatType.INTER -> {
                    // An already pooled ID is reused as is, so timeout, floors and flags passed
                    // later are ignored. For example, a unit first created with a 10 s timeout
                    // keeps 10 s even if a later call passes 5 s. A duplicate ID in adUnits
                    // returns the same instance twice.
                    interstitialInstances.getOrPut(adUnitId) {
                        // isRewardedInterstitialFallbackEnabled is evaluated once here, at
                        // creation, not on each call.
                        ApplovinInterstitialAd(
                            adProvider = { MaxInterstitialAd(adUnitId) },
                            adUnitId = adUnitId,
                            loadTimeout = loadTimeout,
                            disableAutoRetry = adUnitId in autoRetryDisabledAdUnitIds,
                            isRewardOnAdHidden = isRewardedInterstitialFallbackEnabled(),
                            requestLevelBidFloor = requestLevelBidFloor,
                            bidFloor = bidFloor
                        )
                    }
                }

                GarsavanAdFormatType.REWARD -> {
                    rewardedInstances.getOrPut(adUnitId) {
                        ApplovinRewardedAd(
                            adProvider = { MaxRewardedAd.getInstance(adUnitId) },
                            adUnitId = adUnitId,
                            loadTimeout = loadTimeout,
                            disableAutoRetry = adUnitId in autoRetryDisabledAdUnitIds,
                            requestLevelBidFloor = requestLevelBidFloor,
                            bidFloor = bidFloor
                        )
                    }
                }

                // adFormatType is the same for every unit, so this throws on the first element
                // before anything is pooled.
                GarsavanAdFormatType.BANNER, GarsavanAdFormatType.MREC -> throw IllegalStateException(
                    "${adFormatType.name} ads are not supported as fullscreen ads")
            }
        }
    }

    override fun findHighestCpmAd(
        adFormatType: GarsavanAdFormatType,
        loadedAds: List<ApplovinAd>,
        fallbackOrderList: List<String>
    ): ApplovinAd? {
        if (loadedAds.isEmpty()) {
            return null
        }

        // Select the ad with the highest revenue, using the bid floor when the revenue is zero
        val highestCpmAd = loadedAds.maxByOrNull {
            it.run {
                // A null revenue becomes Double.MIN_VALUE, the smallest positive double, so it is
                // not 0.0 and does not fall back to bidFloor.
                val value = revenue ?: Double.MIN_VALUE
                // Ranking example: revenue null, revenue 0.0 with bidFloor 0.002, and revenue
                // 0.001 give keys MIN_VALUE, 0.002 and 0.001, so the second ad wins. On ties,
                // maxByOrNull keeps the first ad in list order.
                if (value == 0.0) bidFloor else value
            }
        }

        highestCpmAd?.let { ad ->
            GarsavanLogger.info(TAG, "Selected ad ${ad.adUnitId} with revenue=${ad.revenue} and bidFloor=${ad.bidFloor}")
        }

        return highestCpmAd
    }

    override suspend fun startLoadingAd(
        adFormatType: GarsavanAdFormatType,
        placementFormatType: GarsavanAdFormatType,
        ad: ApplovinAd,
        isHoldout: Boolean,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit
    ): ApplovinAd? {
        return try {
            // Wait for ad to load or timeout
            withTimeout(ad.loadTimeout) {
                val uniqueId = uniqueIdGenerator()

                val isSuccess = ad.loadAd(uniqueId, requestId)
                if (isSuccess) {
                    val loadLatency = ad.latency?.milliseconds
                    // Scales revenue by 1000 for the log, so a revenue of 0.002 logs cpm 2.0.
                    val cpm = ad.revenue?.let { it * 1000.0 }

                    GarsavanLogger.info(TAG, "Load success ($loadLatency) $adFormatType ad from placement format $placementFormatType with adUnitId: ${ad.adUnitId}, cpm: $cpm")

                    // On success the tracking message is null. Failure and timeout pass their log
                    // text instead, so each of the three outcomes reports once.
                    trackAdSequentialCall(ad, placementFormatType, isHoldout, null)
                    ad
                } else {
                    val msg = "Load failed $adFormatType ad from placement format $placementFormatType with adUnitId: ${ad.adUnitId}. Reason: ${ad.loadErrorMsg}"
                    GarsavanLogger.info(TAG, msg)

                    trackAdSequentialCall(ad, placementFormatType, isHoldout, msg)
                    // A failed load returns null, just like a timeout, so callers cannot tell the
                    // two apart from the return value.
                    null
                }
            }
        } catch (e: TimeoutCancellationException) {
            val msg = "Load timeout (${ad.loadTimeout}) $adFormatType ad with adUnitId: ${ad.adUnitId}"
            GarsavanLogger.info(TAG, msg)

            trackAdSequentialCall(ad, placementFormatType, isHoldout, msg)
            null
        }
    }

    companion object {
        private const val TAG = "AdInstanceOperations"
    }
}
