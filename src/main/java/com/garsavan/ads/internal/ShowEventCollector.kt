/*
 * Turns each ShowEvent from a show flow into two side effects: tracking work launched on ads.scope
 * and a callback posted to handler. isHoldout chooses between holdout tracking, keyed by the ad's
 * own adUnitId and ads.requestIdForHoldoutOrBanner, and regular tracking, keyed by the ad or by
 * ads.getAdUnitIdForAdFormat. Hidden and Failed cancel the collecting coroutine, ending the flow
 * once their callback has been posted.
 */
package com.garsavan.ads.internal

import android.os.Handler
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.internal.adapter.ShowEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects [ShowEvent]s, tracks them in the background and forwards them to
 * [GarsavanAdsShowCallback] on [handler]. Collection stops after a hide or a failure.
 */
internal class ShowEventCollector(
    private val handler: Handler,
    private val ads: GarsavanAdsImpl,
    private val adFormatType: GarsavanAdFormatType,
    private val callback: GarsavanAdsShowCallback,
    private val isHoldout: Boolean,
) : FlowCollector<ShowEvent> {
    /**
     * Nothing here waits for tracking: each launch returns at once, so callbacks are posted in
     * event order however long tracking takes.
     */
    override suspend fun emit(value: ShowEvent) {
        when (value) {
            is ShowEvent.Success -> {
                // The show counts for the frequency caps.
                ads.adRules.logAdShown(adFormatType, isHoldout)
                // logAdShown runs in the collector's coroutine before the success callback is
                // posted, so the show is recorded first.
                handler.post { callback.onAdShowSuccess(value.garsavanAd) }
            }
            is ShowEvent.Clicked -> {
                val garsavanAd = value.garsavanAd
                // Launched on ads.scope, not as a child of the collecting coroutine, so this job
                // is not cancelled when collection ends after Hidden or Failed.
                ads.scope.launch {
                    when (isHoldout) {
                        true -> ads.trackHoldoutAdClicked(
                            garsavanAd.adUnitId,
                            ads.requestIdForHoldoutOrBanner
                        )
                        false -> ads.trackAdClicked(garsavanAd)
                    }
                }
                handler.post { callback.onAdClicked(garsavanAd) }
            }
            is ShowEvent.Revenue -> {
                ads.scope.launch {
                    when (isHoldout) {
                        true -> ads.trackHoldoutRevenuePaid(
                            adFormat = adFormatType,
                            value = value,
                            trackedAdUnitId = value.garsavanAd.adUnitId,
                            requestId = ads.requestIdForHoldoutOrBanner
                        )
                        // Trial revenue is attributed to the unit id looked up for the format, not
                        // to the ad's own adUnitId as in the holdout branch above.
                        false -> ads.trackRevenuePaid(
                            adFormat = adFormatType,
                            value = value,
                            trackedAdUnitId = ads.getAdUnitIdForAdFormat(adFormatType)
                        )
                    }
                }
                handler.post { callback.onAdRevenuePaid(value.garsavanAd) }
            }
            is ShowEvent.Reward -> if (adFormatType == GarsavanAdFormatType.REWARD) {
                // A Reward event for any other format is ignored: it gets no tracking and no
                // callback.
                handler.post { callback.onAdRewarded(value.garsavanAd) }
            }
            is ShowEvent.Hidden -> {
                val garsavanAd = value.garsavanAd
                ads.scope.launch {
                    when (isHoldout) {
                        true -> ads.trackHoldoutAdClosed(
                            garsavanAd.adUnitId,
                            ads.requestIdForHoldoutOrBanner,
                            garsavanAd.adLoadId,
                            garsavanAd.creativeId
                        )
                        false -> ads.trackAdClosed(garsavanAd)
                    }
                }
                handler.post { callback.onAdHidden(garsavanAd) }
                // Cancels the collector's own coroutine so the flow stops after this event; the
                // onAdHidden runnable is already posted and the tracking job runs on ads.scope, so
                // neither is affected.
                currentCoroutineContext().cancel()
            }
            is ShowEvent.Failed -> {
                val garsavanAd = value.garsavanAd
                ads.scope.launch {
                    when {
                        isHoldout -> ads.trackHoldoutAdShowFailed(
                            adFormat = adFormatType,
                            showEvent = value,
                            trackedAdUnitId = garsavanAd.adUnitId,
                            requestId = ads.requestIdForHoldoutOrBanner,
                            creativeId = garsavanAd.creativeId,
                            adLoadId = garsavanAd.adLoadId
                        )
                        else -> ads.trackAdShowFailed(
                            adFormat = adFormatType,
                            showEvent = value,
                            trackedAdUnitId = ads.getAdUnitIdForAdFormat(adFormatType)
                        )
                    }
                }
                // The failure callback carries value.error as its message; the error names the ad
                // unit only for holdout shows, and trial errors get a null adUnitId.
                handler.post {
                    callback.onAdShowFailed(
                        garsavanAd,
                        GarsavanAdError(
                            message = value.error,
                            adUnitId = if (isHoldout) garsavanAd.adUnitId else null
                        )
                    )
                }
                // Ends collection the same way as Hidden, after the failure callback has been
                // posted.
                currentCoroutineContext().cancel()
            }
        }
    }
}
