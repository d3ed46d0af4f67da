/*
 * Wraps an AppLovin MaxAdView inside a GarsavanAdView for the banner and MREC formats. Every
 * change to the inner view runs as a coroutine on the scope's main dispatcher. Each load destroys
 * the previous view, builds a fresh one and tags all of its callbacks with a newly generated load
 * id. SDK events are recorded in eventTracker first and then posted through a Handler to the
 * current listener. Settings aimed at maxAdView reach only the view that exists when their
 * coroutine runs, while placement is stored and applied on every load.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.content.Context
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.ads.internal.AdViewEventTracker
import com.garsavan.ads.toGarsavanAd
import com.garsavan.internal.coroutines.DispatcherProvider
import com.garsavan.internal.service.UniqueIdGenerator
import com.garsavan.internal.util.AndroidHandler
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ApplovinAdView(
    context: Context,
    private val adUnitId: String,
    private val adFormat: GarsavanAdFormatType,
    private val isAdaptive: Boolean,
    internal val eventTracker: AdViewEventTracker,
    private val uniqueIdGenerator: UniqueIdGenerator,
    private val applovinAdViewProvider: (
        adUnitId: String,
        configuration: MaxAdViewConfiguration,
    ) -> MaxAdView,
) : GarsavanAdView(context) {

    /**
     * Read inside Handler-posted runnables. When it is null, events are still tracked but not
     * forwarded.
     */
    @Volatile
    internal var listener: GarsavanAdsAdViewCallback? = null

    private val scope = CoroutineScope(DispatcherProvider().main)

    /**
     * Read only when load builds a new view, so changing it does not affect a view that is already
     * loaded.
     */
    @Volatile
    private var placement: String? = null

    /**
     * Null before the first load and after destroy. Each load replaces it, so at most one
     * MaxAdView is a child of this view at a time.
     */
    var maxAdView: MaxAdView? = null

    override fun load() {
        // A new Handler is created for each load, and every listener callback for that load posts
        // to it.
        load(AndroidHandler.createHandler())
    }

    override fun setListener(callback: GarsavanAdsAdViewCallback) {
        // The assignment is deferred to the scope, so events posted before it runs go to the
        // previous listener or to none.
        scope.launch {
            this@ApplovinAdView.listener = callback
        }
    }

    override fun setPlacement(placement: String?) {
        this.placement = placement
    }

    override fun setCustomData(value: String?) {
        scope.launch {
            // Called before load's coroutine has set the view, the value is dropped with a
            // warning. The value is also not carried over to the new view that a later load
            // creates.
            val adView = this@ApplovinAdView.maxAdView
            if (adView != null) {
                adView.setCustomData(value)
            } else {
                GarsavanLogger.warn(TAG, "setCustomData called but maxAdView is null")
            }
        }
    }

    override fun setExtraParameterForKey(key: String, value: String?) {
        scope.launch {
            val adView = this@ApplovinAdView.maxAdView
            if (adView != null) {
                adView.setExtraParameter(key, value)
            } else {
                GarsavanLogger.warn(TAG, "setExtraParameterForKey called but maxAdView is null")
            }
        }
    }

    override fun setLocalExtraParameterForKey(key: String, value: Any?) {
        scope.launch {
            val adView = this@ApplovinAdView.maxAdView
            if (adView != null) {
                adView.setLocalExtraParameter(key, value)
            } else {
                GarsavanLogger.warn(TAG, "setLocalExtraParameterForKey called but maxAdView is null")
            }
        }
    }

    override fun startAutoRefresh() {
        scope.launch {
            val adView = this@ApplovinAdView.maxAdView
            if (adView != null) {
                adView.startAutoRefresh()
            } else {
                GarsavanLogger.warn(TAG, "startAutoRefresh called but maxAdView is null")
            }
        }
    }

    override fun stopAutoRefresh() {
        scope.launch {
            val adView = this@ApplovinAdView.maxAdView
            if (adView != null) {
                // This extra parameter is set on the same view right before stopAutoRefresh,
                // inside one coroutine.
                adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                adView.stopAutoRefresh()
            } else {
                GarsavanLogger.warn(TAG, "stopAutoRefresh called but maxAdView is null")
            }
        }
    }

    override fun destroy() {
        scope.launch {
            val adView = this@ApplovinAdView.maxAdView
            if (adView != null) {
                // Listeners are detached before destroy so this view sends nothing further to the
                // tracker or listener. The scope stays active, so a later load still works.
                adView.setListener(null)
                adView.setRevenueListener(null)
                adView.destroy()
                removeView(adView)
                this@ApplovinAdView.maxAdView = null
            }
        }
    }

    private fun load(handler: Handler) {
        scope.launch {
            // One id per load. It is passed as both arguments of toGarsavanAdInternal and to
            // trackLoadFailed, so all events of one load share it.
            val adLoadId = uniqueIdGenerator()

            // Destroy old ad view if it exists
            maxAdView?.let { oldAd ->
                oldAd.destroy()
                removeView(oldAd)
                maxAdView = null
            }

            // Any format other than BANNER or MREC throws here, inside this launched coroutine.
            val newAd = createMaxAdView(adUnitId)
            this@ApplovinAdView.maxAdView = newAd

            newAd.setPlacement(placement)
            newAd.setListener(createAdListener(adLoadId, handler))
            // Revenue is tracked synchronously in the SDK callback, and only the listener
            // notification goes through the handler.
            newAd.setRevenueListener { ad ->
                val garsavanAd = ad.toGarsavanAdInternal(
                    adLoadId,
                    adLoadId,
                )
                eventTracker.trackRevenue(garsavanAd)
                handler.post {
                    listener?.onAdRevenuePaid(garsavanAd.toGarsavanAd())
                }
            }

            // The view is added to the hierarchy after its load has been started.
            newAd.loadAd()
            addView(newAd)
        }
    }

    private fun createMaxAdView(adUnitId: String): MaxAdView {
        // For BANNER, isAdaptive=true gives AdaptiveType ANCHORED and false gives NONE. MREC
        // always uses the default configuration.
        return when (adFormat) {
            GarsavanAdFormatType.BANNER -> {
                val configuration = MaxAdViewConfiguration.builder()
                    .setAdaptiveType(
                        if (isAdaptive) {
                            MaxAdViewConfiguration.AdaptiveType.ANCHORED
                        } else {
                            MaxAdViewConfiguration.AdaptiveType.NONE
                        },
                    )
                    .build()
                applovinAdViewProvider(adUnitId, configuration)
            }

            GarsavanAdFormatType.MREC -> {
                val configuration = MaxAdViewConfiguration.builder().build()
                applovinAdViewProvider(adUnitId, configuration)
            }

            else -> throw IllegalStateException("Unsupported ad format: $adFormat")
        }
    }

    private fun createAdListener(
        adLoadId: String,
        handler: Handler,
    ) = object : MaxAdViewAdListener {
        // As in every forwarded event below, tracking happens before the post, so the tracker
        // records the click even if the listener is null.
        override fun onAdClicked(ad: MaxAd) {
            val garsavanAd = ad.toGarsavanAdInternal(
                adLoadId,
                adLoadId,
            )
            eventTracker.trackClicked(garsavanAd)
            handler.post { listener?.onAdClicked(garsavanAd.toGarsavanAd()) }
        }

        override fun onAdCollapsed(ad: MaxAd) {
            // Ignore as Analytics event
        }

        // Display failures are only tracked and are never reported to the listener.
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            val message = "Banner ad display failed: ${error.message}"
            val garsavanAd = ad.toGarsavanAdInternal(
                adLoadId,
                adLoadId,
            )
            eventTracker.trackDisplayFailed(garsavanAd, message)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            // Ignore as Analytics event
        }

        override fun onAdExpanded(ad: MaxAd) {
            // Ignore as Analytics event
        }

        override fun onAdHidden(ad: MaxAd) {
            // Ignore as Analytics event
        }

        // No MaxAd is available here, so tracking uses the SDK-supplied adUnitId, which shadows
        // the class field, plus this load's id. The error message gets a fixed prefix.
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            val message = "Banner ad load failed: ${error.message}"
            eventTracker.trackLoadFailed(
                adUnitId,
                adLoadId,
                message,
            )
            handler.post { listener?.onAdLoadFailed(GarsavanAdError(message, adUnitId)) }
        }

        // On success the converted ad is tracked first, then delivered to the listener through the
        // handler.
        override fun onAdLoaded(ad: MaxAd) {
            val garsavanAd = ad.toGarsavanAdInternal(
                adLoadId,
                adLoadId,
            )
            eventTracker.trackLoadSuccess(garsavanAd)
            handler.post { listener?.onAdLoadSuccess(garsavanAd.toGarsavanAd()) }
        }
    }

    companion object {
        private const val TAG = "ApplovinAdView"
    }
}
