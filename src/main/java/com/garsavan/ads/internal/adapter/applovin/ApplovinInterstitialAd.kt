/*
 * Wraps an AppLovin MAX interstitial so that loading becomes a suspend call returning a Boolean
 * and showing returns a stream of ShowEvent values. loadAd clears cached results and starts the
 * SDK load, then suspends until the shared callbacks object writes true or false into _loadState.
 * Display, click, hide and revenue callbacks launch coroutines on an unconfined scope that emit
 * into showFlow, which showAd hands back read-only. Getters such as revenue and networkName read
 * the MaxAd stored by the most recent load or display callback. The SDK ad is created lazily on
 * first use, and destroy cancels the scope before destroying that ad.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.adapter.ShowEvent
import com.garsavan.internal.coroutines.DispatcherProvider
import com.garsavan.internal.util.GarsavanLogger
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class ApplovinInterstitialAd(
    adProvider: () -> MaxInterstitialAd,
    override val adUnitId: String,
    override val loadTimeout: Duration,
    private val disableAutoRetry: Boolean,
    internal val isRewardOnAdHidden: Boolean,
    private val requestLevelBidFloor: Pair<String, Double>?,
    override val bidFloor: Double
) : ApplovinAd {
    companion object {
        private const val TAG = "ApplovinInterstitialAd"
    }

    /**
     * Volatile so that a value written inside an SDK callback is visible to getters called on
     * another thread.
     */
    @Volatile
    private var maxAdInfo: MaxAd? = null

    @Volatile
    private var maxAdLoadErrorInfo: MaxError? = null

    @Volatile
    private var maxAdShowErrorInfo: MaxError? = null

    val loadShowCallback: MaxAdListener

    val revenueCallback: MaxAdRevenueListener

    init {
        // One callbacks instance serves both as load/show and revenue listener
        val callbacks = ApplovinCallbacks()
        loadShowCallback = callbacks
        revenueCallback = callbacks
    }

    private val adFormatType = GarsavanAdFormatType.INTER

    override val adFormat: String
        get() = adFormatType.name

    /**
     * No replay buffer: a ShowEvent emitted while nobody is collecting is dropped, so the show
     * path subscribes before showAd returns.
     */
    internal val showFlow: MutableSharedFlow<ShowEvent> = MutableSharedFlow()

    override val creativeId: String?
        get() = maxAdInfo?.creativeId

    override val latency: Long?
        get() = maxAdInfo?.requestLatencyMillis

    /**
     * With the message "No fill" and a latency of 1500 ms, this yields "No fill. Latency 1.5s"; it
     * is null until a load has failed.
     */
    override val loadErrorMsg: String?
        get() = maxAdLoadErrorInfo?.run { "$message. Latency ${requestLatencyMillis.toDuration(DurationUnit.MILLISECONDS)}" }

    override val networkName: String?
        get() = maxAdInfo?.networkName

    override val placementTag: String?
        get() = maxAdInfo?.placement

    override val revenue: Double?
        get() = maxAdInfo?.revenue

    override val showErrorMsg: String?
        get() = maxAdShowErrorInfo?.message

    /**
     * The first access from any member, including isReady, toString or destroy, calls adProvider
     * and attaches both listeners. The auto-retry flag is set here, so it is in place before any
     * load starts.
     */
    private val ad by lazy {
        adProvider().apply {
            setListener(loadShowCallback)
            setRevenueListener(revenueCallback)
            if (disableAutoRetry) {
                setExtraParameter("disable_auto_retries", "true")
            }
        }
    }

    /**
     * Null means no load result is known yet; loadAd suspends until a callback replaces it with
     * true or false.
     */
    private val _loadState = MutableStateFlow<Boolean?>(null)

    /**
     * With the unconfined dispatcher, each emit starts on the SDK callback's own thread and keeps
     * running there until its first suspension.
     */
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().unconfined)

    private var _requestId: String = ""

    private var _adLoadId: String = ""

    override val requestId: String
        get() = _requestId

    override val adLoadId: String
        get() = _adLoadId

    override fun destroy() {
        // After cancellation, events from later callbacks are no longer emitted, and the SDK's ad
        // drops its listeners.
        scope.cancel()
        ad.destroy()
    }

    override fun isReady(): Boolean = ad.isReady

    override suspend fun loadAd(adLoadId: String, requestId: String): Boolean {
        // The reset is needed so that first() below cannot return the previous load's result. If
        // the SDK calls back before first() subscribes, the StateFlow still holds that value and
        // the call still returns it.
        _loadState.value = null
        maxAdInfo = null
        maxAdLoadErrorInfo = null
        maxAdShowErrorInfo = null
        _requestId = requestId
        _adLoadId = adLoadId
        ad.run {
            // Setting request level bid floor
            requestLevelBidFloor?.also { floor ->
                GarsavanLogger.info(TAG, "Setting request level bid floor for $adUnitId $floor")
                // Locale.ROOT keeps a dot as the decimal separator whatever the device locale is,
                // so a floor of 1.237 is sent as "1.24" and 0.5 as "0.50".
                setExtraParameter(floor.first, String.format(Locale.ROOT, "%.2f", floor.second))
            }
            loadAd()
        }
        return _loadState.filterNotNull().first()
    }

    override fun setExtraParameter(key: String, value: String?) {
        ad.setExtraParameter(key, value)
    }

    override fun setLocalExtraParameter(key: String, value: Any?) {
        ad.setLocalExtraParameter(key, value)
    }

    override fun showAd(activity: Activity, placementId: String?, customData: String?): SharedFlow<ShowEvent> {
        ad.showAd(placementId, customData, activity)
        return showFlow.asSharedFlow()
    }

    override fun toString(): String {
        return "ApplovinInterstitialAd(adUnitId='$adUnitId', revenue=$revenue, networkName='$networkName', adFormat='$adFormat', isReady=${isReady()})"
    }

    /**
     * Callbacks read requestId and adLoadId at the moment they fire, so every event carries the
     * ids from the most recent loadAd call.
     */
    private inner class ApplovinCallbacks : MaxAdListener, MaxAdRevenueListener {
        override fun onAdClicked(maxAd: MaxAd) {
            scope.launch {
                showFlow.emit(ShowEvent.Clicked(maxAd.toGarsavanAdInternal(requestId, adLoadId)))
            }
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
            maxAdShowErrorInfo = error
            scope.launch {
                showFlow.emit(ShowEvent.Failed(maxAd.toGarsavanAdInternal(requestId, adLoadId), error.message))
            }
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            // This overwrites the MaxAd stored at load time, so creativeId, revenue and the other
            // getters then describe the ad that was shown.
            maxAdInfo = maxAd
            scope.launch {
                showFlow.emit(ShowEvent.Success(maxAd.toGarsavanAdInternal(requestId, adLoadId)))
            }
        }

        override fun onAdHidden(maxAd: MaxAd) {
            scope.launch {
                // Both events are emitted in one coroutine, so a collector always sees Reward
                // before Hidden.
                if (isRewardOnAdHidden) {
                    showFlow.emit(ShowEvent.Reward(maxAd.toGarsavanAdInternal(requestId, adLoadId)))
                }
                showFlow.emit(ShowEvent.Hidden(maxAd.toGarsavanAdInternal(requestId, adLoadId)))
            }
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            maxAdLoadErrorInfo = error
            // This assignment resumes the suspended loadAd with false. It does not go through the
            // scope, so the load result is still delivered even when no show collector is active.
            _loadState.value = false
        }

        override fun onAdLoaded(maxAd: MaxAd) {
            maxAdInfo = maxAd
            _loadState.value = true
        }

        /**
         * Revenue events share showFlow with the display events, so they reach only collectors
         * that are subscribed when they fire.
         */
        override fun onAdRevenuePaid(maxAd: MaxAd) {
            scope.launch {
                showFlow.emit(ShowEvent.Revenue(maxAd.toGarsavanAdInternal(requestId, adLoadId)))
            }
        }
    }
}
