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
 * Sends event-repository events for one banner or MREC ad view under a single requestId. Each
 * track call launches its own coroutine on scope and returns without waiting for it.
 */
internal class AdViewEventTracker(
    private val eventRepository: EventRepository,
    private val scope: CoroutineScope,
    private val requestId: String,
    private val isInitSuccess: () -> Boolean,
    private val isHoldout: () -> Boolean,
    private val adFormat: GarsavanAdFormatType,
    private val mediatorCountryCodeProvider: () -> String,
) {

    private val placementFormat: String

    init {
        // Other formats fail here with IllegalArgumentException, so no tracker exists for them.
        require(adFormat == GarsavanAdFormatType.BANNER || adFormat == GarsavanAdFormatType.MREC) {
            "AdViewEventTracker only supports BANNER or MREC format, got: $adFormat"
        }
        // The enum name, for example "BANNER", is sent as both placementFormat and adType.
        placementFormat = adFormat.name
    }

    fun trackLoadSuccess(ad: GarsavanAdInternal) {
        // The holdout, init and country-code providers are called inside the coroutine, so events
        // carry their values when it runs, not when this method was called.
        scope.launch {
            eventRepository.trackSequentialCall(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                placementId = ad.placementTag,
                placementFormat = placementFormat,
                adNetwork = ad.networkName,
                adUnitId = ad.adUnitId,
                status = true,
                errorMesage = null,
                adRevenue = ad.revenue,
                creativeId = ad.creativeId,
                isHoldOut = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                latency = ad.latency,
                adType = placementFormat,
                countryCode = mediatorCountryCodeProvider(),
            )
        }
    }

    /**
     * No ad object exists on failure, so network, revenue, creative and latency are sent as null
     * and placementId as an empty string.
     */
    fun trackLoadFailed(adUnitId: String, adLoadId: String, errorMsg: String) {
        scope.launch {
            eventRepository.trackSequentialCall(
                requestId = requestId,
                adLoadId = adLoadId,
                placementId = "",
                placementFormat = placementFormat,
                adNetwork = null,
                adUnitId = adUnitId,
                status = false,
                errorMesage = errorMsg,
                adRevenue = null,
                creativeId = null,
                isHoldOut = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                latency = null,
                adType = placementFormat,
                countryCode = mediatorCountryCodeProvider(),
            )
        }
    }

    /**
     * Display failures send no placementId, revenue or country code.
     */
    fun trackDisplayFailed(ad: GarsavanAdInternal, errorMsg: String) {
        scope.launch {
            eventRepository.trackAdShowFailed(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                placementFormat = placementFormat,
                adNetwork = ad.networkName,
                creativeId = ad.creativeId,
                isHoldOut = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                errorMsg = errorMsg,
                adUnitId = ad.adUnitId,
            )
        }
    }

    /**
     * Clicks send placementId as null, while load success and revenue send ad.placementTag.
     */
    fun trackClicked(ad: GarsavanAdInternal) {
        scope.launch {
            eventRepository.trackAdClicked(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                placementId = null,
                adUnitId = ad.adUnitId,
                placementFormat = placementFormat,
                adNetwork = ad.networkName,
                creativeId = ad.creativeId,
                isHoldOut = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
            )
        }
    }

    fun trackRevenue(ad: GarsavanAdInternal) {
        scope.launch {
            eventRepository.trackAdRevenue(
                requestId = requestId,
                adLoadId = ad.adLoadId,
                placementId = ad.placementTag,
                adUnitId = ad.adUnitId,
                placementFormat = placementFormat,
                adNetwork = ad.networkName,
                adRevenue = ad.revenue,
                creativeId = ad.creativeId,
                isHoldOut = this@AdViewEventTracker.isHoldout(),
                isInitSuccess = this@AdViewEventTracker.isInitSuccess(),
                adtype = placementFormat,
                countryCode = mediatorCountryCodeProvider(),
            )
        }
    }
}
