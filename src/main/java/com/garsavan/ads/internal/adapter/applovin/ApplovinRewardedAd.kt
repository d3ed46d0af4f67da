/*
 * Wraps an AppLovin MAX rewarded ad behind the ApplovinAd interface and turns its listener
 * callbacks into a suspending load result and a shared stream of show events. The MaxRewardedAd is
 * created lazily on first use, and its listener and revenue listener are attached at that point.
 * loadAd clears the per-load state, starts a load and suspends until onAdLoaded or onAdLoadFailed
 * writes a Boolean into a state flow. showAd starts display and returns a read-only view of a
 * shared flow. The display, click, hide, revenue and reward callbacks emit into that flow through
 * coroutines launched on an internal scope, which destroy cancels.
 */
package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class ApplovinRewardedAd(
    adProvider: () -> MaxRewardedAd,
    override val adUnitId: String,
    override val loadTimeout: Duration,
    private val disableAutoRetry: Boolean,
    private val requestLevelBidFloor: Pair<String, Double>?,
    override val bidFloor: Double,
) : ApplovinAd {

    companion object {
        private const val TAG = "ApplovinRewardedAd"

    }
    private val adFormatType = GarsavanAdFormatType.REWARD

    /**
     * Marked volatile so that a value written from an SDK callback is visible to getters that read
     * it on another thread.
     */
    @Volatile
    private var maxAdLoadErrorInfo: MaxError? = null

    @Volatile
    private var maxAdShowErrorInfo: MaxError? = null

    override val adFormat: String
        get() = adFormatType.name

    override val adLoadId: String
        get() = _adLoadId

    override val creativeId: String?
        get() = maxAdInfo?.creativeId

    @Volatile
    private var maxAdInfo: MaxAd? = null

    override val latency: Long?
        get() = maxAdInfo?.requestLatencyMillis

    /**
     * Joins the SDK message with the request latency rendered as a Duration, so a latency of 1500
     * ms appears as "1.5s".
     */
    override val loadErrorMsg: String?
        get() = maxAdLoadErrorInfo?.let {
            "${it.message}. Latency ${it.requestLatencyMillis.toDuration(DurationUnit.MILLISECONDS)}"
        }

    override val networkName: String?
        get() = maxAdInfo?.networkName

    override val placementTag: String?
        get() = maxAdInfo?.placement

    override val requestId: String
        get() = _requestId

    override val revenue: Double?
        get() = maxAdInfo?.revenue

    override val showErrorMsg: String?
        get() = maxAdShowErrorInfo?.message

    /**
     * Once the scope is cancelled, later launch calls from the callbacks do not run their blocks,
     * so no further show events are emitted.
     */
    override fun destroy() {
        scope.cancel()
    }

    /**
     * The first access to ad builds the MaxRewardedAd and attaches the listeners.
     */
    override fun isReady(): Boolean {
        return ad.isReady
    }

    override suspend fun loadAd(adLoadId: String, requestId: String): Boolean {
        // The state is reset to null first, so the filterNotNull().first() below waits for this
        // load's result instead of returning the previous one.
        _loadState.value = null
        maxAdInfo = null
        maxAdLoadErrorInfo = null
        maxAdShowErrorInfo = null
        // The ids are stored before the load starts, so every callback tags its events with the
        // current load's ids.
        _requestId = requestId
        _adLoadId = adLoadId
        ad.apply {
            requestLevelBidFloor?.let { currentRequestLevelBidFloor ->
                GarsavanLogger.info(TAG, "Setting request level bid floor for $adUnitId $requestLevelBidFloor")
                // Formats the floor with Locale.ROOT and two decimals, so 1.5 becomes "1.50" with
                // a dot separator on every device locale.
                setExtraParameter(currentRequestLevelBidFloor.first, String.format(Locale.ROOT, "%.2f", currentRequestLevelBidFloor.second))
            }
            loadAd()
        }

        // Resumes with true after onAdLoaded or false after onAdLoadFailed. This method applies no
        // timeout of its own.
        return _loadState.filterNotNull().first()
    }

    override fun setExtraParameter(key: String, value: String?) {
        ad.setExtraParameter(key, value)
    }

    override fun setLocalExtraParameter(key: String, value: Any?) {
        ad.setLocalExtraParameter(key, value)
    }

    override fun showAd(
        activity: Activity,
        placementId: String?,
        customData: String?,
    ): SharedFlow<ShowEvent> {
        ad.showAd(
            placementId,
            customData,
            activity,
        )

        // The shared flow has no replay, so events emitted before a collector subscribes are not
        // delivered to it.
        return showFlow.asSharedFlow()
    }

    /**
     * The listeners are attached before any load or show call can reach the SDK, so every callback
     * is routed to this instance.
     */
    private val ad: MaxRewardedAd by lazy {
        val currentMaxRewardedAd = adProvider()
        currentMaxRewardedAd.setListener(loadShowCallback)
        currentMaxRewardedAd.setRevenueListener(revenueCallback)
        if (disableAutoRetry) {
            // turns off the SDK's automatic load retries
            currentMaxRewardedAd.setExtraParameter("disable_auto_retries", "true")
        }
        currentMaxRewardedAd
    }

    /**
     * A null value means a load is pending, true means loaded and false means failed.
     */
    private val _loadState = MutableStateFlow<Boolean?>(null)
    private val callbacks = ApplovinCallbacks()
    /**
     * A single callbacks object serves as both the ad listener and the revenue listener.
     */
    val loadShowCallback: MaxRewardedAdListener = callbacks
    val revenueCallback: MaxAdRevenueListener = callbacks
    private val scope = CoroutineScope(
        DispatcherProvider().unconfined,
    )
    /**
     * These stay empty until the first loadAd call. The callbacks read them through the requestId
     * and adLoadId properties.
     */
    private var _requestId = ""
    private var _adLoadId = ""
    internal val showFlow = MutableSharedFlow<ShowEvent>()

    override fun toString(): String {
        return "ApplovinRewardedAd(adUnitId='$adUnitId', revenue=$revenue, networkName='$networkName', adFormat='$adFormat', isReady=${isReady()})"
    }

    /**
     * Declared as an inner class so it can update the outer error, ad-info and load-state fields
     * and emit into showFlow.
     */
    inner class ApplovinCallbacks : MaxRewardedAdListener, MaxAdRevenueListener {
        override fun onAdClicked(maxAd: MaxAd) {
            scope.launch { showFlow.emit(ShowEvent.Clicked(maxAd.toGarsavanAdInternal(requestId, adLoadId))) }
        }

        override fun onAdDisplayFailed(
            ad: MaxAd,
            error: MaxError,
        ) {
            // The error is stored before the event is launched, so showErrorMsg already holds it
            // when collectors see Failed.
            maxAdShowErrorInfo = error
            scope.launch {
                showFlow.emit(
                    ShowEvent.Failed(
                        error = error.message,
                        garsavanAd = ad.toGarsavanAdInternal(
                            requestId = requestId,
                            adLoadId = adLoadId,
                        ),
                    ),
                )
            }
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            // Replaces the loaded ad info, so revenue, networkName, creativeId and placementTag
            // describe the ad that was displayed.
            maxAdInfo = maxAd
            scope.launch {
                showFlow.emit(ShowEvent.Success(maxAd.toGarsavanAdInternal(requestId, adLoadId)))
            }
        }

        override fun onAdHidden(maxAd: MaxAd) {
            scope.launch {
                showFlow.emit(
                    ShowEvent.Hidden(
                        garsavanAd = maxAd.toGarsavanAdInternal(
                            requestId = requestId,
                            adLoadId = adLoadId,
                        ),
                    ),
                )
            }
        }

        override fun onAdLoadFailed(
            adUnitId: String,
            error: MaxError,
        ) {
            // The error is stored before the state changes to false, so a caller resumed from
            // loadAd can read loadErrorMsg.
            maxAdLoadErrorInfo = error
            _loadState.value = false
        }

        override fun onAdLoaded(maxAd: MaxAd) {
            // maxAdInfo is set before the state changes, so revenue and latency are available once
            // loadAd returns true.
            maxAdInfo = maxAd
            _loadState.value = true
        }

        override fun onAdRevenuePaid(maxAd: MaxAd) {
            scope.launch {
                showFlow.emit(
                    ShowEvent.Revenue(
                        garsavanAd = maxAd.toGarsavanAdInternal(
                            requestId = requestId,
                            adLoadId = adLoadId,
                        ),
                    ),
                )
            }
        }

        /**
         * The emitted event carries only the ad's data. The MaxReward argument is not included in
         * it.
         */
        override fun onUserRewarded(
            ad: MaxAd,
            reward: MaxReward,
        ) {
            scope.launch {
                showFlow.emit(
                    ShowEvent.Reward(
                        garsavanAd = ad.toGarsavanAdInternal(
                            requestId = requestId,
                            adLoadId = adLoadId,
                        ),
                    ),
                )
            }
        }
    }
}
