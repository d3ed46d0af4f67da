/*
 * Loads one ad of the given format, logs whether it succeeded or came back NoFill, then passes the
 * LoadEvent with handler and callback to handleLoadEvent; nothing here calls callback directly.
 */
package com.garsavan.ads.internal

import android.os.Handler
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.internal.adapter.LoadEvent
import com.garsavan.internal.util.GarsavanLogger

internal suspend fun GarsavanAdsImpl.loadInterstitial(
    adFormatType: GarsavanAdFormatType,
    isHoldout: Boolean,
    adUnitId: String,
    handler: Handler,
    callback: GarsavanAdsLoadCallback,
) {
    GarsavanLogger.debug("GarsavanAds", "Starting $adFormatType load for ${if (isHoldout) "holdout with adUnitId=$adUnitId" else "trial user"}")
    // Holdout users load the given adUnitId with the holdout request id. Trial users load by
    // format through loadGarsavan.
    val loadEvent = if (isHoldout) {
        interstitialAdLoader.loadHoldout(adUnitId, requestIdForHoldoutOrBanner)
    } else {
        // adUnitId is passed on the trial path too, alongside the format.
        interstitialAdLoader.loadGarsavan(adFormatType, adUnitId)
    }
    // Logging only: the event reaches handleLoadEvent below unchanged, whichever branch matched.
    when (loadEvent) {
        is LoadEvent.Success -> GarsavanLogger.info("GarsavanAds", "$adFormatType load succeeded: ${loadEvent.garsavanAd}")
        is LoadEvent.NoFill -> GarsavanLogger.warn("GarsavanAds", "$adFormatType load failed: ${loadEvent.garsavanAdError.message}")
    }
    handleLoadEvent(loadEvent, handler, callback)
}
