/*
 * Loads a fullscreen ad from an ordered list of AppLovin ad units, where the first unit is the
 * preferred high unit and the last is the fallback. loadAdSequential sets per-unit timeouts,
 * cancels any pending retry and calls loadAdSequentialInternal, which calls loadAd. loadAd waits
 * for the fallback load, starts the high load in the background, and returns the high ad if it is
 * ready, otherwise the fallback. When only the fallback comes back and a high unit exists, a retry
 * coroutine stored in highAdRetryJob reruns loadAd up to four times so a later request can find
 * the high ad ready. That job is cancelled at the start of each new request and whenever
 * FullscreenAdapter reports an ad being shown.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.util.GarsavanLogger
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Every coroutine here is launched in scope, either directly or as a child of the retry job, so
 * cancelling scope stops background loads, retries and the ad-showing collector.
 */
internal class SequentialLoadingStrategyImpl(
    private val scope: CoroutineScope,
) : SequentialLoadingStrategy {
    /**
     * Written by loadAdSequentialInternal and read by the ad-showing collector and
     * startBackgroundLoad, possibly on different threads, so writes must be visible across
     * threads.
     */
    @Volatile
    internal var highAdRetryJob: Job? = null

    companion object {
        private const val TAG = "SequentialLoadingStrategy"
        /**
         * The retry waits before each attempt, so its fourth and last attempt starts no earlier
         * than 40 seconds after the retry begins.
         */
        private val RETRY_DELAY = 10.toDuration(DurationUnit.SECONDS)
        private const val MAX_RETRY_COUNT = 4
        /**
         * The last unit gets the fallback timeout and every other unit gets the high timeout; for
         * three units that gives 30, 30 and 120 seconds.
         */
        private val HIGH_AD_TIMEOUT = 30.toDuration(DurationUnit.SECONDS)
        private val FALLBACK_AD_TIMEOUT = 120.toDuration(DurationUnit.SECONDS)
    }

    init {
        // Only true values pass the filter, so the retry job is cancelled each time an ad starts
        // showing and is left alone when showing ends.
        FullscreenAdapter.isAdShowingFlow
            .filter { it }
            .onEach {
                GarsavanLogger.info(TAG, "Ad is being shown, cancelling high ad retry job if active")
                cancelHighAdRetryJob()
            }
            .launchIn(scope)
    }

    /**
     * Cancels the high ad retry job if it is active.
     *
     * Returns the cancelled job, or null if there was no active job.
     */
    private fun cancelHighAdRetryJob(): Job? {
        // The field is read once into a local so the active check and the cancel act on the same
        // job even if the field is reassigned meanwhile.
        val job = highAdRetryJob
        if (job != null && job.isActive) {
            GarsavanLogger.info(TAG, "Cancelling existing high ad retry job for new load request")
            job.cancel()
            return job
        }
        return null
    }

    /**
     * Loads an ad using the provided AdInstanceOperations.
     *
     * This function finds or creates the ad instances, loads the fallback ad first, and then
     * kicks off a background load for the high ad. It returns the best available ad when
     * ready, or a failure if no ads load successfully.
     */
    private suspend fun loadAd(
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        adUnits: List<ApplovinAdUnit>,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Result<GarsavanAdInternal> {
        // A null instance list ends the load at once with the adapter's no-ad exception, and no
        // load is started.
        val adInstances = adInstanceOperations.createOrGetAdInstance(
            adUnits,
            adFormatType,
            placementFormat,
            "sequential",
        ) ?: return Result.failure(FullscreenAdapter.getNoAdAvailableException())

        // With two or more instances the first is the high ad; with a single instance it serves
        // only as the fallback and highAd stays null.
        val fallbackAd = adInstances.last()
        val highAd = if (adInstances.size < 2) null else adInstances.getOrNull(0)

        // The fallback load runs to completion before the high ad is touched; a null result means
        // it did not load.
        val resultFallbackAd = loadAdIfNeeded(
            fallbackAd,
            adFormatType,
            placementFormat,
            requestId,
            trackAdSequentialCall,
            adInstanceOperations,
        )

        // An already-ready high ad needs no load and is picked directly below.
        val backgroundJob = if (highAd != null && highAd.isReady().not()) {
            startBackgroundLoad(
                highAd,
                adFormatType,
                placementFormat,
                requestId,
                trackAdSequentialCall,
                adInstanceOperations,
            )
        } else null

        // The high load is awaited only when the fallback failed; otherwise it keeps running and
        // is usually picked up by the retry or a later request.
        if (resultFallbackAd == null && backgroundJob != null) {
            GarsavanLogger.info(
                TAG,
                "Fallback ad load failed, awaiting for high ad unit to finish",
            )
            backgroundJob.join()
        }

        // A ready high ad is preferred even when the fallback also loaded.
        val readyAd = highAd?.takeIf { it.isReady() }
            ?.also { GarsavanLogger.info(TAG, "Returning high ad: ${it.adUnitId}") }
            ?: resultFallbackAd?.also {
                GarsavanLogger.info(TAG, "Returning fallback ad: ${it.adUnitId}")
            }

        return if (readyAd != null) {
            Result.success(readyAd)
        } else {
            GarsavanLogger.warn(
                TAG,
                "No ads loaded. Tried to load ${adInstances.size} but all failed",
            )
            // The error message comes from the fallback instance even when the high ad failed too.
            Result.failure(Exception(fallbackAd.loadErrorMsg))
        }
    }

    private suspend fun loadAdIfNeeded(
        ad: ApplovinAd,
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): ApplovinAd? {
        // A ready ad is returned without starting a new load; otherwise the result of
        // startLoadingAd is returned as is, and loadAd treats null as a failed load.
        return if (ad.isReady()) {
            GarsavanLogger.info(TAG, "Ad already ready: ${ad.adUnitId}")
            ad
        } else {
            GarsavanLogger.info(TAG, "Starting blocking load for ad: ${ad.adUnitId}")
            adInstanceOperations.startLoadingAd(
                adFormatType,
                placementFormat,
                ad,
                false,
                requestId,
                trackAdSequentialCall,
            )
        }
    }

    private suspend fun startBackgroundLoad(
        ad: ApplovinAd,
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Job {
        // Started from the high ad retry job, the load is that job's child, so cancelling the
        // retry cancels it too.
        return scope.launch(currentCoroutineContext()[Job]?.takeIf { it === highAdRetryJob } ?: EmptyCoroutineContext) {
            GarsavanLogger.info(TAG, "Starting background load for high ad: ${ad.adUnitId}")
            adInstanceOperations.startLoadingAd(
                adFormatType,
                placementFormat,
                ad,
                false,
                requestId,
                trackAdSequentialCall,
            )
        }
    }

    /**
     * Returns loadAd's result unchanged; its only extra effect is scheduling the high ad retry.
     */
    private suspend fun loadAdSequentialInternal(
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        adUnits: List<ApplovinAdUnit>,
        highAdUnitId: String?,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Result<GarsavanAdInternal> {
        val result = loadAd(
            adFormatType,
            placementFormat,
            adUnits,
            requestId,
            trackAdSequentialCall,
            adInstanceOperations,
        )

        // CPM is revenue times 1000; for example, revenue 0.0025 logs a CPM of 2.5, and a null
        // revenue logs null.
        result.fold(
            onSuccess = { ad ->
                val cpm = ad.revenue?.times(1000)
                GarsavanLogger.info(
                    TAG,
                    "Sequential load for $adFormatType from placement $placementFormat completed: ${ad.adUnitId} (CPM: ${cpm})",
                )

                if (ad.adUnitId == highAdUnitId) {
                    GarsavanLogger.info(TAG, "High ad loaded: ${ad.adUnitId} - returning it immediately")
                } else {
                    GarsavanLogger.info(TAG, "Only fallback ad loaded: ${ad.adUnitId}")
                    if (highAdUnitId != null) {
                        GarsavanLogger.info(TAG, "Starting background retry for high ad unit: $highAdUnitId")
                        // The previous job was already cancelled by loadAdSequential. This job's
                        // identity is what startBackgroundLoad checks to make retried loads its
                        // children.
                        highAdRetryJob = scope.launch {
                            loadHighAdWithRetry(
                                adFormatType,
                                placementFormat,
                                adUnits,
                                requestId,
                                trackAdSequentialCall,
                                adInstanceOperations,
                            )
                        }
                    }
                }
            },
            onFailure = {
                GarsavanLogger.warn(
                    TAG,
                    "Sequential load for $adFormatType from placement $placementFormat failed completely: ${it.message}",
                )
            },
        )
        return result
    }

    private suspend fun loadHighAdWithRetry(
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        adUnits: List<ApplovinAdUnit>,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ) {
        // Each attempt starts with the delay, so the first retry runs about 10 seconds after the
        // fallback was returned.
        repeat(MAX_RETRY_COUNT) { retryCount ->
            GarsavanLogger.info(
                TAG,
                "High ad retry attempt ${retryCount + 1}/$MAX_RETRY_COUNT - waiting ${RETRY_DELAY.inWholeSeconds}s...",
            )
            delay(RETRY_DELAY)
            // The fallback instance is normally ready by now and is returned at once. A high ad
            // that is still not ready gets a new background load, launched as a child of this
            // retry job.
            val ad = loadAd(
                adFormatType,
                placementFormat,
                adUnits,
                requestId,
                trackAdSequentialCall,
                adInstanceOperations,
            ).getOrNull()

            // The retry is launched only when there are at least two units, so the first unit is
            // always the high unit here.
            val highAdUnitId = adUnits.first().adUnitId

            // The loop stops at the first attempt that returns the high ad; after four misses it
            // simply ends, and nothing is reported to the caller.
            if (ad?.adUnitId == highAdUnitId) {
                GarsavanLogger.info(
                    TAG,
                    "High ad unit $highAdUnitId loaded successfully on retry ${retryCount + 1}",
                )
                return
            }

            GarsavanLogger.info(
                TAG,
                "High ad unit $highAdUnitId failed on retry ${retryCount + 1}",
            )
        }
    }

    /**
     * Loads an ad using sequential fallback logic.
     *
     * This loads the fallback ad first, then kicks off a background load for the high ad.
     * If only the fallback loads, a background retry picks up the high ad for the next request.
     */
    override suspend fun loadAdSequential(
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        adUnits: List<ApplovinAdUnit>,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Result<GarsavanAdInternal> {
        // Waiting for the cancelled job to complete keeps its child loads from overlapping with
        // this request's loads.
        cancelHighAdRetryJob()?.join()

        // Inside the lambda adUnits still refers to the parameter, which has the same size. A
        // single unit is the last one, so it gets the 120 second fallback timeout.
        val adUnits = adUnits.mapIndexed { idx, it ->
            it.copy(
                timeoutSecs = if (idx == adUnits.lastIndex) {
                    FALLBACK_AD_TIMEOUT.inWholeSeconds
                } else {
                    HIGH_AD_TIMEOUT.inWholeSeconds
                },
            )
        }

        // With fewer than two units there is no high unit, so no retry is ever scheduled.
        val highAdUnitId = if (adUnits.size < 2) null else adUnits.first().adUnitId

        GarsavanLogger.info(
            TAG,
            "Starting sequential load for $adFormatType from placement $placementFormat with ${adUnits.size} ad units",
        )

        adUnits.forEachIndexed { index, adUnit ->
            GarsavanLogger.info(TAG, "  Ad unit[$index]: ${adUnit.adUnitId} (timeout: ${adUnit.timeoutSecs}s)")
        }

        return loadAdSequentialInternal(
            adFormatType,
            placementFormat,
            adUnits,
            highAdUnitId,
            requestId,
            trackAdSequentialCall,
            adInstanceOperations,
        )
    }
}
