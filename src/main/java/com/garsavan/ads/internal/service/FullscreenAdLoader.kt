/*
 * Loads fullscreen ads of one format through FullscreenAdapter and turns each outcome into a
 * LoadEvent. init must run first: it stores the loading strategy, network country and ad-unit
 * fetch function in volatile fields that loadGarsavan reads. A trial load fetches a waterfall,
 * registers it with AdInstanceOperations, then loads it in parallel or in sequence; a holdout load
 * goes straight to one ad unit. Both paths give the adapter a tracking callback that reports each
 * ad-unit attempt as an event in its own coroutine.
 */
package com.garsavan.ads.internal.service

import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.LoadEvent
import com.garsavan.ads.internal.adapter.applovin.AdInstanceOperations
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapter
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.ads.internal.repository.trackSequentialCall
import com.garsavan.ads.toGarsavanAd
import com.garsavan.internal.initialization.InitResponse
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.service.UniqueIdGenerator
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Null while GarsavanSdk.smartFloors is null; otherwise its isSuccess.
 */
internal fun isGarsavanInitialized(): Boolean? {
    return GarsavanSdk.smartFloors?.isSuccess
}

/**
 * Loads one fullscreen format: holdout users their own ad unit, trial users the waterfall the
 * backend gives for each request, with the loading strategy from the init config.
 */
internal class FullscreenAdLoader(
    private val scope: CoroutineScope,
    private val eventRepository: EventRepository,
    private val fullscreenAdapter: FullscreenAdapter,
    private val adInstanceOperations: AdInstanceOperations,
    private val adFormatType: GarsavanAdFormatType,
    private val uniqueIdGenerator: UniqueIdGenerator,
    private val countryCodeProvider: () -> String?,
) {
    companion object {
        private const val TAG = "FullscreenAdLoader"
    }

    /**
     * Stays SEQUENTIAL unless init receives a Trial response; a later non-trial init keeps
     * whatever was set before.
     */
    @Volatile
    private var loadingStrategy: InitResponse.Trial.LoadingStrategy = InitResponse.Trial.LoadingStrategy.SEQUENTIAL

    /**
     * Empty until init; passed as the country argument of every waterfall fetch.
     */
    @Volatile
    private var networkCountryCode: String = ""

    /**
     * Null until init, in which case loadGarsavan answers NoFill without calling the adapter.
     */
    @Volatile
    private var fetchAdUnitIds: (suspend (GarsavanAdFormatType, String, String) -> Result<List<ApplovinAdUnit>>)? = null

    /**
     * Stores the settings before returning, so a load that follows at once sees them.
     */
    fun init(
        initResponse: InitResponse,
        networkCountryCode: String,
        fetchAdUnitIds: suspend (GarsavanAdFormatType, String, String) -> Result<List<ApplovinAdUnit>>,
    ): Job {
        if (initResponse is InitResponse.Trial) {
            loadingStrategy = initResponse.loadingStrategy
        }
        this.networkCountryCode = networkCountryCode
        this.fetchAdUnitIds = fetchAdUnitIds
        // Joining the returned job waits only for the log line, not for any setup.
        return scope.launch {
            GarsavanLogger.info(TAG, "$adFormatType loader ready: ${initResponse.userGroup}, $loadingStrategy, country '$networkCountryCode'")
        }
    }

    /**
     * Trial load: fetches this format's waterfall and loads it for [placementFormat].
     */
    suspend fun loadGarsavan(placementFormat: GarsavanAdFormatType, adUnitId: String): LoadEvent {
        val requestId = uniqueIdGenerator()
        val fetch = fetchAdUnitIds
            ?: return LoadEvent.NoFill(GarsavanAdError("Ad loader is not initialized", null))
        // getOrElse returns from loadGarsavan on failure, so nothing is stored or configured for a
        // failed fetch.
        val adUnits = fetch(adFormatType, requestId, networkCountryCode).getOrElse {
            GarsavanLogger.warn(TAG, "Fetching $adFormatType ad units failed: ${it.message}")
            return LoadEvent.NoFill(GarsavanAdError(it.message ?: "Fetching ad units failed", null))
        }
        // Registers this request's waterfall and its ad-unit ids with AdInstanceOperations before
        // the adapter loads from them.
        adInstanceOperations.createAndStoreFallbackAdUnitOrderList(adFormatType, adUnits)
        adInstanceOperations.configureApplovinAutoRetryForAdUnitIds(adUnits.map { it.adUnitId })
        val track = trackFor(requestId)
        // The strategy is read at load time, so an init between loads affects only the requests
        // that follow it.
        val result = when (loadingStrategy) {
            InitResponse.Trial.LoadingStrategy.PARALLEL ->
                fullscreenAdapter.loadAdParallel(adFormatType, placementFormat, adUnits, requestId, track, adInstanceOperations)
            InitResponse.Trial.LoadingStrategy.SEQUENTIAL ->
                fullscreenAdapter.loadAdSequential(adFormatType, placementFormat, adUnits, requestId, track, adInstanceOperations)
        }
        // A failure without a message becomes NoFill with reason "No fill"; trial errors carry no
        // ad unit id, unlike holdout errors.
        return result.fold(
            onSuccess = { LoadEvent.Success(it.toGarsavanAd()) },
            onFailure = { LoadEvent.NoFill(GarsavanAdError(it.message ?: "No fill", null)) },
        )
    }

    /**
     * Holdout load of exactly [adUnitId].
     */
    suspend fun loadHoldout(adUnitId: String, requestId: String): LoadEvent =
        fullscreenAdapter.loadAdHoldout(adFormatType, adUnitId, requestId, trackFor(requestId), adInstanceOperations).fold(
            onSuccess = { LoadEvent.Success(it.toGarsavanAd()) },
            onFailure = { LoadEvent.NoFill(GarsavanAdError(it.message ?: "No fill", adUnitId)) },
        )

    /**
     * One applovinBidFloor event per ad-unit load.
     */
    private fun trackFor(requestId: String): (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit =
        { ad, placementFormat, isHoldout, message ->
            scope.launch {
                // Launching per call lets the callback return before the event is recorded;
                // isFilled is true exactly when the adapter passed no message, and init status and
                // mediator country are read when the coroutine runs.
                eventRepository.trackSequentialCall(
                    requestId = requestId,
                    adLoadId = ad.adLoadId,
                    placementTag = ad.placementTag,
                    adFormat = adFormatType.name,
                    adSource = ad.networkName,
                    cpmFloorAdUnitId = ad.adUnitId,
                    isFilled = message == null,
                    unfilledReason = message,
                    winningBidValue = ad.revenue,
                    creativeId = ad.creativeId,
                    isHoldout = isHoldout,
                    isInitSuccess = isGarsavanInitialized(),
                    latencyMillis = ad.latency,
                    placementFormat = placementFormat.name,
                    mediatorCountryCode = countryCodeProvider(),
                )
            }
        }
}
