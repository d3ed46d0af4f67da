/*
 * Reports the lifecycle of a banner or MREC ad view (load success or failure, display failure,
 * click and revenue) to an EventRepository. Each method starts its own coroutine on the given
 * scope, so callers return at once and never suspend. Every event carries the fixed requestId and
 * the format's enum name. The holdout, init-success and mediator country code values are read
 * through lambdas inside each coroutine, so they reflect the state when that coroutine runs rather
 * than at construction. Nothing here orders the launched coroutines relative to each other.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.repository.trackAdClicked
import com.garsavan.ads.internal.repository.trackAdRevenue
import com.garsavan.ads.internal.repository.trackAdShowFailed
import com.garsavan.ads.internal.repository.trackSequentialCall
import com.garsavan.internal.repository.EventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isInitSuccess may return null, and that null is passed through unchanged to the repository
 * rather than being treated as false.
 */
internal class AdViewEventTracker(
    private val eventRepository: EventRepository,
    private val scope: CoroutineScope,
    private val requestId: String,
    private val isInitSuccess: () -> Boolean?,
    private val isHoldout: () -> Boolean,
    private val adFormat: GarsavanAdFormatType,
    private val mediatorCountryCodeProvider: () -> String?,
) {

    /**
     * Holds the enum name, so it is either "BANNER" or "MREC", and it is sent as both
     * placementFormat and adFormat on the events that take both.
     */
    private val placementFormat: String

    init {
        // Construction fails with IllegalArgumentException for any format other than these two, so
        // a tracker never exists for an unsupported format.
        require(adFormat == GarsavanAdFormatType.BANNER || adFormat == GarsavanAdFormatType.MREC) {
            "AdViewEventTracker only supports BANNER or MREC format, got: $adFormat"
        }
        placementFormat = adFormat.name
    }

    /**
     * Filled load: ad.revenue is sent as the winning bid and ad.latency as the latency, with no
     * unfilled reason.
     */
    fun trackLoadSuccess(ad: GarsavanAdInternal) {
        scope.launch {
            eventRepository.trackSequentialCall(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                placementTag = ad.placementTag,
                placementFormat = placementFormat,
                adSource = ad.networkName,
                cpmFloorAdUnitId = ad.adUnitId,
                isFilled = true,
                unfilledReason = null,
                winningBidValue = ad.revenue,
                creativeId = ad.creativeId,
                isHoldout = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                latencyMillis = ad.latency,
                adFormat = placementFormat,
                mediatorCountryCode = mediatorCountryCodeProvider(),
            )
        }
    }

    /**
     * No ad object exists on failure, so the placement tag is an empty string, source, bid,
     * creative and latency are null, and errorMsg becomes the unfilled reason.
     */
    fun trackLoadFailed(adUnitId: String, adLoadId: String, errorMsg: String) {
        scope.launch {
            eventRepository.trackSequentialCall(
                requestId = requestId,
                adLoadId = adLoadId,
                placementTag = "",
                placementFormat = placementFormat,
                adSource = null,
                cpmFloorAdUnitId = adUnitId,
                isFilled = false,
                unfilledReason = errorMsg,
                winningBidValue = null,
                creativeId = null,
                isHoldout = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                latencyMillis = null,
                adFormat = placementFormat,
                mediatorCountryCode = mediatorCountryCodeProvider(),
            )
        }
    }

    /**
     * Unlike the load and revenue events, this call passes no placement tag and no mediator
     * country code.
     */
    fun trackDisplayFailed(ad: GarsavanAdInternal, errorMsg: String) {
        scope.launch {
            eventRepository.trackAdShowFailed(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                adFormat = placementFormat,
                source = ad.networkName,
                creativeId = ad.creativeId,
                isHoldout = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                errorMsg = errorMsg,
                cpmFloorAdUnitId = ad.adUnitId,
            )
        }
    }

    /**
     * Sends a null placementTag even though the ad carries one, unlike trackLoadSuccess and
     * trackRevenue, which send ad.placementTag.
     */
    fun trackClicked(ad: GarsavanAdInternal) {
        scope.launch {
            eventRepository.trackAdClicked(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                placementTag = null,
                cpmFloorAdUnitId = ad.adUnitId,
                adFormat = placementFormat,
                source = ad.networkName,
                creativeId = ad.creativeId,
                isHoldout = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
            )
        }
    }

    /**
     * Sends ad.revenue as the total amount, the same value trackLoadSuccess reports as the winning
     * bid.
     */
    fun trackRevenue(ad: GarsavanAdInternal) {
        scope.launch {
            eventRepository.trackAdRevenue(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                placementTag = ad.placementTag,
                cpmFloorAdUnitId = ad.adUnitId,
                adFormat = placementFormat,
                source = ad.networkName,
                totalAmount = ad.revenue,
                creativeId = ad.creativeId,
                isHoldout = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                placementFormat = placementFormat,
                mediatorCountryCode = mediatorCountryCodeProvider(),
            )
        }
    }
}
