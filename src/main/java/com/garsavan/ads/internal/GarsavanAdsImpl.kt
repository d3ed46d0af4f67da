/*
 * Implements the SDK's ad entry points for interstitial, rewarded, banner and MREC ads on top of
 * the AppLovin MAX mediation SDK, and splits every request by whether the current user is in the
 * holdout group. Loads and shows first check that AppLovin reports itself initialized. They then
 * run on the shared coroutine scope through the format's loader or the fullscreen adapter, and
 * results reach app callbacks by posts to an Android Handler. init must run first: it starts the
 * AppLovin SDK and, on a successful config, initializes both fullscreen loaders. The last app ad
 * unit id per format and the session request id are shared state, and tracking helpers forward
 * click, close, revenue and show-failure events to the event repository.
 */
package com.garsavan.ads.internal

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.garsavan.isHoldout
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsInternal
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.internal.adapter.LoadEvent
import com.garsavan.ads.internal.adapter.ShowEvent
import com.garsavan.ads.internal.adapter.applovin.ApplovinAdView
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapter
import com.garsavan.ads.internal.repository.trackAdClicked
import com.garsavan.ads.internal.repository.trackAdHidden
import com.garsavan.ads.internal.repository.trackAdRevenue
import com.garsavan.ads.internal.repository.trackAdShowFailed
import com.garsavan.ads.internal.repository.trackAdShowFailedDueToInitializationError
import com.garsavan.ads.internal.repository.trackSequentialCallDueToInitializationError
import com.garsavan.ads.internal.service.AdRules
import com.garsavan.ads.internal.service.FullscreenAdLoader
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.initialization.InitResponse
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.service.UniqueIdGenerator
import com.garsavan.internal.util.AndroidHandler
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The two FullscreenAdLoader parameters share a type. INTER loads go through interstitialAdLoader
 * and REWARD loads through rewardedAdLoader, except that the rewarded fallback calls both.
 */
internal class GarsavanAdsImpl(
    private val context: Context,
    override val Max: GarsavanApplovinFunctions,
    internal val scope: CoroutineScope,
    private val eventRepository: EventRepository,
    private val applovinInitializer: ApplovinInitializer,
    internal val adRules: AdRules,
    private val fullscreenAdapter: FullscreenAdapter,
    internal val interstitialAdLoader: FullscreenAdLoader,
    private val rewardedAdLoader: FullscreenAdLoader,
    private val uniqueIdGenerator: UniqueIdGenerator,
    private val configRepository: ConfigRepository,
    private val mediationInfo: GarsavanMediationInfo,
) : GarsavanAdsInternal {
    companion object {
        /**
         * Log tag used by every log line in this class.
         */
        private const val TAG = "GarsavanAds"

        /**
         * Sequential hybrid ad loading flag, currently disabled.
         */
        private const val SEQUENTIAL_LOADING_ENABLED = false
    }

    /**
     * Holds the last launched interstitial load. Trial loads are refused while it is still active,
     * and holdout loads overwrite it without checking.
     */
    var interstitialLoadJob: Job? = null
    /**
     * Same rule as interstitialLoadJob, for rewarded loads, including the parallel fallback load.
     */
    var rewardedLoadJob: Job? = null

    /**
     * Lazily initialized requestId for holdout users and banner ad impressions within this session.
     * Generated once and reused for all events.
     */
    internal val requestIdForHoldoutOrBanner: String by lazy {
        // The default lazy mode is synchronized, so concurrent first reads still generate and log
        // one id only.
        val id = uniqueIdGenerator()
        GarsavanLogger.info(TAG, "Generating session request id for holdout/banner: $id")
        id
    }

    /**
     * The ad unit id the app last passed to a load or show, per format.
     */
    private val appAdUnitIds = ConcurrentHashMap<GarsavanAdFormatType, String>()

    /**
     * Returns the error text when AppLovin's initialization state is false, and null when it is
     * true, so callers test for null to continue. Each tracker, when given, runs in its own
     * launched coroutine with the format name, the error and the holdout flag, so the return does
     * not wait for tracking. If no tracker is passed, as in the ready checks, a failure records
     * nothing.
     */
    private fun checkAndHandleApplovinInitializationError(
        adFormatType: GarsavanAdFormatType,
        isHoldout: Boolean,
        trackSequentialCall: (suspend (String, String?, Boolean, Boolean) -> Unit)? = null,
        trackAdShowFailed: (suspend (String, String?, Boolean, Boolean) -> Unit)? = null
    ): String? {
        // Only the current value is read and nothing here waits for initialization to finish, so
        // an early call fails at once.
        val isApplovinInitialized = applovinInitializer.initializationState.value

        if (!isApplovinInitialized) {
            val error = "Applovin SDK is not initialized"
            scope.launch {
                trackSequentialCall?.invoke(
                    adFormatType.name,
                    error,
                    false,
                    isHoldout,
                )
            }
            scope.launch {
                trackAdShowFailed?.invoke(
                    adFormatType.name,
                    error,
                    false,
                    isHoldout,
                )
            }
            return error
        }

        return null
    }

    /**
     * Both outcomes are posted rather than invoked, so the app callback runs on the handler's
     * thread after this method has returned, whichever thread the load finished on.
     */
    internal fun handleLoadEvent(
        loadEvent: LoadEvent,
        handler: Handler,
        callback: GarsavanAdsLoadCallback,
    ) {
        when (loadEvent) {
            is LoadEvent.Success -> handler.post {
                callback.onAdLoadSuccess(loadEvent.garsavanAd)
            }
            is LoadEvent.NoFill -> handler.post {
                callback.onAdLoadFailed(loadEvent.garsavanAdError)
            }
        }
    }

    /**
     * Maps each show event to one app callback, each posted to the handler in arrival order.
     * Failed errors carry the ad's unit id only for holdout users. Events other than these four
     * kinds, such as revenue, fall to the else branch and reach no callback here.
     */
    private suspend fun handleShowEvents(
        showFlow: Flow<ShowEvent>,
        handler: Handler,
        callback: GarsavanAdsShowCallback,
        adFormatType: GarsavanAdFormatType,
        isHoldout: Boolean,
    ) {
        showFlow.collect { showEvent ->
            when (showEvent) {
                is ShowEvent.Failed -> {
                    GarsavanLogger.warn(TAG, "$adFormatType onAdShowFailed: ${showEvent.error}")
                    handler.post {
                        callback.onAdShowFailed(
                            showEvent.garsavanAd,
                            GarsavanAdError(showEvent.error, if (isHoldout) showEvent.garsavanAd.adUnitId else null),
                        )
                    }
                }
                is ShowEvent.Success -> {
                    GarsavanLogger.info(TAG, "$adFormatType onAdShow: ${showEvent.garsavanAd}")
                    handler.post {
                        callback.onAdShowSuccess(showEvent.garsavanAd)
                    }
                }
                is ShowEvent.Clicked -> {
                    GarsavanLogger.debug(TAG, "$adFormatType onAdClicked: ${showEvent.garsavanAd}")
                    handler.post {
                        callback.onAdClicked(showEvent.garsavanAd)
                    }
                }
                is ShowEvent.Hidden -> {
                    GarsavanLogger.info(TAG, "$adFormatType onAdClosed: ${showEvent.garsavanAd}")
                    // The reward follows the shown ad's own format, not the format that was
                    // requested. It is posted before onAdHidden, and both posts go to the same
                    // handler, so the callback always sees the reward first. The reward is sent on
                    // every Hidden event of a rewarded ad.
                    if (showEvent.garsavanAd.adFormat == GarsavanAdFormatType.REWARD.name) {
                        handler.post {
                            callback.onAdRewarded(showEvent.garsavanAd)
                        }
                    }
                    handler.post {
                        callback.onAdHidden(showEvent.garsavanAd)
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Starts rewarded and interstitial loads at once with the same format and ad unit id, and
     * returns the first Success to arrive, whichever loader produced it. Example: rewarded returns
     * NoFill after 2 s and interstitial returns Success after 3 s; the filter skips the NoFill and
     * the interstitial Success is returned. If neither succeeds, the rewarded NoFill is returned.
     */
    private suspend fun loadRewardedWithInterstitialFallback(
        adFormatType: GarsavanAdFormatType,
        fallbackAdUnitId: String,
    ): LoadEvent {
        GarsavanLogger.info(TAG, "Loading both rewarded and interstitial in parallel for fallback strategy")

        val rewardedDeferred = scope.async {
            GarsavanLogger.debug(TAG, "Starting rewarded ad load for fallback")
            rewardedAdLoader.loadGarsavan(adFormatType, fallbackAdUnitId)
        }

        val interstitialDeferred = scope.async {
            GarsavanLogger.debug(TAG, "Starting interstitial ad load for fallback")
            interstitialAdLoader.loadGarsavan(adFormatType, fallbackAdUnitId)
        }

        // Wait for either to succeed or both to complete
        val result = listOf(rewardedDeferred, interstitialDeferred).map { deferred ->
            flow {
                // Each deferred becomes a one-value flow, so the merged flow emits results in
                // completion order. firstOrNull stops at the first Success and yields null when
                // both results are NoFill.
                emit(deferred.await())
            }
        }.merge().firstOrNull { loadEvent ->
            loadEvent is LoadEvent.Success
        }

        // Return based on what we got first - success is always returned
        return when (val resultEvent = result ?: rewardedDeferred.await()) {
            is LoadEvent.Success -> {
                // The winning ad's own format is logged, so an interstitial format here means the
                // interstitial loader filled a rewarded request.
                GarsavanLogger.info(TAG, "Fallback strategy succeeded with ${resultEvent.garsavanAd.adFormat}")
                resultEvent
            }
            is LoadEvent.NoFill -> {
                // Reached only when result was null, so this is the rewarded loader's NoFill; the
                // interstitial NoFill is not reported.
                GarsavanLogger.warn(TAG, "Fallback strategy failed, both formats failed to load")
                resultEvent
            }
        }
    }

    /**
     * Shared body of showInterstitial and showRewarded. The unit id is recorded first, even if the
     * show then fails. An AppLovin init failure calls the callback directly with an empty ad and
     * returns. Otherwise capping decides between the adapter's event flow and a single Failed
     * event, and both are collected the same way.
     */
    private fun showAd(
        activity: Activity,
        adFormatType: GarsavanAdFormatType,
        handler: Handler,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    ) {
        appAdUnitIds[adFormatType] = adUnitId
        // The group is read on each call, so a user moved into or out of holdout takes the other
        // path on the next show.
        val isHoldout = isHoldout(getUserGroup())
        val applovinInitErrorMessage =
            checkAndHandleApplovinInitializationError(
                adFormatType,
                isHoldout,
                trackAdShowFailed = eventRepository::trackAdShowFailedDueToInitializationError,
            )
        if (applovinInitErrorMessage != null) {
            // Unlike later show events, this failure is not posted to the handler, so it arrives
            // on the calling thread before showAd returns.
            callback.onAdShowFailed(
                GarsavanAdInternal.createEmptyGarsavanAd(),
                GarsavanAdError(applovinInitErrorMessage, if (isHoldout) adUnitId else null),
            )
            return
        }

        val showEvents = if (adRules.canShowAd(adFormatType, isHoldout = isHoldout)) {
            // Only holdout shows name the ad unit; trial shows pass null in its place.
            fullscreenAdapter.showAd(adFormatType, activity, if (isHoldout) adUnitId else null, placementId, customData)
        } else {
            // Capping yields one Failed event with an empty ad, and it goes through the same
            // collector as real show events.
            flowOf(ShowEvent.Failed(GarsavanAdInternal.createEmptyGarsavanAd(), "AdCapping is enabled"))
        }

        // UNDISPATCHED runs the coroutine on the calling thread up to its first suspension, so
        // collection of the show flow starts before showAd returns.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            showEvents.collect(ShowEventCollector(handler, this@GarsavanAdsImpl, adFormatType, callback, isHoldout))
        }
    }

    /**
     * Builds a banner view whose tracker reads init success, holdout status and the mediator
     * country code through lambdas, so each event uses the values current at that moment rather
     * than at creation. All banner and MREC views share the session request id. Banners use
     * adaptive sizing.
     */
    @Synchronized
    override fun createBannerAdView(adUnitId: String): GarsavanAdView {
        val adFormatType = GarsavanAdFormatType.BANNER
        val eventTracker =
            AdViewEventTracker(
                eventRepository = eventRepository,
                scope = scope,
                requestId = requestIdForHoldoutOrBanner,
                isInitSuccess = { isGarsavanInitialized() },
                isHoldout = { isHoldout(getUserGroup()) },
                adFormat = adFormatType,
                mediatorCountryCodeProvider = { applovinInitializer.countryCode },
            )

        return ApplovinAdView(
            context = context,
            adUnitId = adUnitId,
            adFormat = adFormatType,
            isAdaptive = true,
            eventTracker = eventTracker,
            uniqueIdGenerator = uniqueIdGenerator,
            applovinAdViewProvider = { adUnitId, config ->
                MaxAdView(adUnitId, MaxAdFormat.BANNER, config)
            },
        )
    }

    /**
     * Same construction as the banner view, except the MAX format is MREC and adaptive sizing is
     * off.
     */
    @Synchronized
    override fun createMrecAdView(adUnitId: String): GarsavanAdView {
        val adFormatType = GarsavanAdFormatType.MREC
        val eventTracker =
            AdViewEventTracker(
                eventRepository = eventRepository,
                scope = scope,
                requestId = requestIdForHoldoutOrBanner,
                isInitSuccess = { isGarsavanInitialized() },
                isHoldout = { isHoldout(getUserGroup()) },
                adFormat = adFormatType,
                mediatorCountryCodeProvider = { applovinInitializer.countryCode },
            )
        return ApplovinAdView(
            context = context,
            adUnitId = adUnitId,
            adFormat = adFormatType,
            isAdaptive = false,
            eventTracker = eventTracker,
            uniqueIdGenerator = uniqueIdGenerator,
            applovinAdViewProvider = { adUnitId, config ->
                MaxAdView(adUnitId, MaxAdFormat.MREC, config)
            },
        )
    }

    /**
     * Returns the launched job at once; AppLovin initialization runs inside it with the mediation
     * key, an empty list and the user id. The country code is read only after initializeSdk
     * returns. When configResult is a failure the loaders are never initialized. On success both
     * loaders get the same response, country code and ad unit id fetcher.
     */
    override fun init(
        configResult: Result<InitResponse>,
        userId: String,
    ) = scope.launch {
        applovinInitializer.initializeSdk(
            mediationInfo.key,
            emptyList(),
            userId,
        )
        val networkCountryCode = applovinInitializer.countryCode
        // The `!!` requires a non-null country code here. A null makes this coroutine fail with a
        // NullPointerException before either loader is initialized. The rewarded call then uses
        // the smart-cast non-null value.
        configResult.onSuccess { initResponse ->
            // Initialize interstitial and rewarded loaders
            val adLoaderJobs = listOf(
                interstitialAdLoader.init(
                    initResponse,
                    networkCountryCode!!,
                    configRepository::fetchAdUnitIds,
                ),
                rewardedAdLoader.init(
                    initResponse,
                    networkCountryCode,
                    configRepository::fetchAdUnitIds,
                ),
            )
        }
    }

    /**
     * Checks run in order: init, capping, then adapter readiness, and the first one that fails
     * returns false. No trackers are passed, so an init failure here records no event. As with
     * showing, only holdout users name the ad unit.
     */
    override fun isInterstitialReady(adUnitId: String): Boolean {
        val adFormatType = GarsavanAdFormatType.INTER
        val isHoldout = isHoldout(getUserGroup())

        checkAndHandleApplovinInitializationError(adFormatType, isHoldout)?.let { return false }

        if (!adRules.canShowAd(adFormatType, isHoldout = isHoldout)) {
            GarsavanLogger.info(TAG, "$adFormatType ad cannot be shown due to rate limiting")
            return false
        }
        return fullscreenAdapter.isAdReady(adFormatType, if (isHoldout) adUnitId else null)
    }

    /**
     * Same checks as isInterstitialReady, for the rewarded format.
     */
    override fun isRewardedReady(adUnitId: String): Boolean {
        val adFormatType = GarsavanAdFormatType.REWARD
        val isHoldout = isHoldout(getUserGroup())

        checkAndHandleApplovinInitializationError(adFormatType, isHoldout)?.let { return false }

        if (!adRules.canShowAd(adFormatType, isHoldout = isHoldout)) {
            GarsavanLogger.info(TAG, "$adFormatType ad cannot be shown due to rate limiting")
            return false
        }
        return fullscreenAdapter.isAdReady(adFormatType, if (isHoldout) adUnitId else null)
    }

    @Synchronized
    override fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        val adFormatType = GarsavanAdFormatType.INTER
        val isHoldout = isHoldout(getUserGroup())
        appAdUnitIds[adFormatType] = adUnitId

        GarsavanLogger.info(TAG, "loadInterstitial called for adUnitId=$adUnitId, userGroup=${if (isHoldout) "HOLDOUT" else "TRIAL"}")

        val applovinInitErrorMessage =
            checkAndHandleApplovinInitializationError(
                adFormatType,
                isHoldout,
                eventRepository::trackSequentialCallDueToInitializationError,
            )
        if (applovinInitErrorMessage != null) {
            GarsavanLogger.error(TAG, "loadInterstitial failed due to initialization error: $applovinInitErrorMessage")
            callback.onAdLoadFailed(GarsavanAdError(applovinInitErrorMessage, if (isHoldout) adUnitId else null))
            return
        }

        // Check if already loading (per ad format type) - holdout users bypass job tracking
        if (!isHoldout && interstitialLoadJob?.isActive == true) {
            GarsavanLogger.warn(TAG, "$adFormatType ad loading already in progress, ignoring request")
            return
        }

        // The handler is created here, before the launch, and it is the one that handleLoadEvent
        // posts to.
        val handler = AndroidHandler.createHandler()
        // Holdout calls skip the active-job check, so overlapping holdout loads all run and the
        // field keeps only the newest job.
        interstitialLoadJob = scope.launch {
            val logUserType = if (isHoldout) "holdout with adUnitId=$adUnitId" else "trial user"
            GarsavanLogger.debug(TAG, "Starting $adFormatType load for $logUserType")
            val result = if (isHoldout) {
                // Holdout loads go to the given ad unit with the session request id. Trial loads
                // go through the Garsavan loader.
                interstitialAdLoader.loadHoldout(adUnitId, requestIdForHoldoutOrBanner)
            } else {
                interstitialAdLoader.loadGarsavan(adFormatType, adUnitId)
            }

            when (result) {
                is LoadEvent.Success -> GarsavanLogger.info(TAG, "$adFormatType load succeeded: ${result.garsavanAd}")
                is LoadEvent.NoFill -> GarsavanLogger.warn(TAG, "$adFormatType load failed: ${result.garsavanAdError.message}")
            }

            handleLoadEvent(result, handler, callback)
        }
    }

    /**
     * Mirrors loadInterstitial for the rewarded format, with the same synchronization and
     * duplicate rule. The fallback flag is read inside the launched coroutine rather than at call
     * time, and it matters only for trial users.
     */
    @Synchronized
    override fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        val adFormatType = GarsavanAdFormatType.REWARD
        val isHoldout = isHoldout(getUserGroup())
        appAdUnitIds[adFormatType] = adUnitId

        GarsavanLogger.info(TAG, "loadRewarded called for adUnitId=$adUnitId, userGroup=${if (isHoldout) "HOLDOUT" else "TRIAL"}")

        val applovinInitErrorMessage =
            checkAndHandleApplovinInitializationError(
                adFormatType,
                isHoldout,
                eventRepository::trackSequentialCallDueToInitializationError,
            )
        if (applovinInitErrorMessage != null) {
            GarsavanLogger.error(TAG, "loadRewarded failed due to initialization error: $applovinInitErrorMessage")
            callback.onAdLoadFailed(GarsavanAdError(applovinInitErrorMessage, if (isHoldout) adUnitId else null))
            return
        }

        // Check if already loading (per ad format type) - holdout users bypass job tracking
        if (!isHoldout && rewardedLoadJob?.isActive == true) {
            GarsavanLogger.warn(TAG, "$adFormatType ad loading already in progress, ignoring request")
            return
        }

        val handler = AndroidHandler.createHandler()
        rewardedLoadJob = scope.launch {
            val useInterstitialFallback = configRepository.isRewardedInterstitialFallbackEnabled()
            val logUserType = if (isHoldout) "holdout with adUnitId=$adUnitId" else "trial user"
            val logFallbackInfo = if (isHoldout || !useInterstitialFallback) "" else " with interstitial fallback enabled"
            GarsavanLogger.debug(TAG, "Starting $adFormatType load for $logUserType$logFallbackInfo")
            // Branch order matters: holdout users never use the fallback even when it is enabled.
            // Trial users with it enabled get whichever of the two formats fills first, so the ad
            // passed to onAdLoadSuccess may have the interstitial format.
            val result = if (isHoldout) {
                rewardedAdLoader.loadHoldout(adUnitId, requestIdForHoldoutOrBanner)
            } else if (useInterstitialFallback) {
                loadRewardedWithInterstitialFallback(adFormatType, adUnitId)
            } else {
                // Standard rewarded loading without fallback
                rewardedAdLoader.loadGarsavan(adFormatType, adUnitId)
            }

            when (result) {
                is LoadEvent.Success -> GarsavanLogger.info(TAG, "$adFormatType load succeeded: ${result.garsavanAd}")
                is LoadEvent.NoFill -> GarsavanLogger.warn(TAG, "$adFormatType load failed: ${result.garsavanAdError.message}")
            }

            handleLoadEvent(result, handler, callback)
        }
    }

    /**
     * Forwards to the adapter with the format fixed. One adapter method serves both formats, which
     * are told apart only by this argument.
     */
    override fun setInterstitialExtraParameter(adUnitId: String, key: String, value: String?) {
        fullscreenAdapter.setAdExtraParameter(GarsavanAdFormatType.INTER, adUnitId, key, value)
    }

    /**
     * Local extras accept any value, unlike the string-only extras set above.
     */
    override fun setInterstitialLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        fullscreenAdapter.setAdLocalExtraParameter(GarsavanAdFormatType.INTER, adUnitId, key, value)
    }

    /**
     * Rewarded counterpart of setInterstitialExtraParameter.
     */
    override fun setRewardedAdExtraParameter(adUnitId: String, key: String, value: String?) {
        fullscreenAdapter.setAdExtraParameter(GarsavanAdFormatType.REWARD, adUnitId, key, value)
    }

    override fun setRewardedAdLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        fullscreenAdapter.setAdLocalExtraParameter(GarsavanAdFormatType.REWARD, adUnitId, key, value)
    }

    /**
     * Creates a new handler for each show and delegates to showAd. Every callback for this show is
     * posted to that handler, apart from an init failure.
     */
    override fun showInterstitial(
        activity: Activity,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    ) {
        val handler = AndroidHandler.createHandler()
        showAd(activity, GarsavanAdFormatType.INTER, handler, adUnitId, placementId, customData, callback)
    }

    /**
     * Rewarded counterpart of showInterstitial, with the same handler rule.
     */
    override fun showRewarded(
        activity: Activity,
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    ) {
        val handler = AndroidHandler.createHandler()
        showAd(activity, GarsavanAdFormatType.REWARD, handler, adUnitId, placementId, customData, callback)
    }

    /**
     * Returns the unit id from the most recent load or show call of that format, or null if none
     * has happened in this instance. A failed call still counts, because ids are stored before any
     * check.
     */
    internal fun getAdUnitIdForAdFormat(adFormatType: GarsavanAdFormatType): String? = appAdUnitIds[adFormatType]

    /**
     * Holdout clicks carry only the caller's request id and unit id. Load id, placement, format,
     * source and creative id are null, and isHoldout is fixed to true.
     */
    internal suspend fun trackHoldoutAdClicked(adUnitId: String, requestId: String) {
        eventRepository.trackAdClicked(
            requestId = requestId,
            adLoadId = null,
            placementTag = null,
            cpmFloorAdUnitId = adUnitId,
            adFormat = null,
            source = null,
            creativeId = null,
            isHoldout = true,
            isInitSuccess = isGarsavanInitialized(),
        )
    }

    /**
     * Trial clicks take every field from the ad itself, including its own request id and unit id.
     */
    internal suspend fun trackAdClicked(ad: GarsavanAdInternal) {
        eventRepository.trackAdClicked(
            requestId = ad.requestId,
            adLoadId = ad.adLoadId,
            placementTag = ad.placementTag,
            cpmFloorAdUnitId = ad.adUnitId,
            adFormat = ad.adFormat,
            source = ad.networkName,
            creativeId = ad.creativeId,
            isHoldout = false,
            isInitSuccess = isGarsavanInitialized(),
        )
    }

    /**
     * Uses the request id from the caller, whereas trackRevenuePaid uses the ad's own; both go
     * through trackRevenue.
     */
    internal suspend fun trackHoldoutRevenuePaid(
        adFormat: GarsavanAdFormatType,
        value: ShowEvent.Revenue,
        trackedAdUnitId: String?,
        requestId: String,
    ) {
        trackRevenue(adFormat, value.garsavanAd, trackedAdUnitId, requestId, true)
    }

    internal suspend fun trackRevenuePaid(adFormat: GarsavanAdFormatType, value: ShowEvent.Revenue, trackedAdUnitId: String?) {
        trackRevenue(adFormat, value.garsavanAd, trackedAdUnitId, value.garsavanAd.requestId, false)
    }

    /**
     * Sends two formats: adFormat is the ad's own format and placementFormat is the requested one.
     * These can differ, for example when the rewarded fallback returns an interstitial. The unit
     * id sent is trackedAdUnitId, not the ad's, and may be null. The country code is read at send
     * time.
     */
    private suspend fun trackRevenue(
        adFormat: GarsavanAdFormatType,
        ad: GarsavanAdInternal,
        trackedAdUnitId: String?,
        requestId: String,
        isHoldout: Boolean,
    ) {
        eventRepository.trackAdRevenue(
            requestId = requestId,
            adLoadId = ad.adLoadId,
            placementTag = ad.placementTag,
            cpmFloorAdUnitId = trackedAdUnitId,
            adFormat = ad.adFormat,
            source = ad.networkName,
            totalAmount = ad.revenue,
            creativeId = ad.creativeId,
            isHoldout = isHoldout,
            isInitSuccess = isGarsavanInitialized(),
            placementFormat = adFormat.name,
            mediatorCountryCode = applovinInitializer.countryCode,
        )
    }

    /**
     * For a holdout close, request id, load id and creative id come from the caller, while format,
     * source and placement are null.
     */
    internal suspend fun trackHoldoutAdClosed(adUnitId: String, requestId: String, adLoadId: String, creativeId: String?) {
        eventRepository.trackAdHidden(
            requestId = requestId,
            adLoadId = adLoadId,
            placementTag = null,
            cpmFloorAdUnitId = adUnitId,
            adFormat = null,
            source = null,
            creativeId = creativeId,
            isHoldout = true,
            isInitSuccess = isGarsavanInitialized(),
        )
    }

    /**
     * A trial close reads all fields from the ad, with isHoldout false.
     */
    internal suspend fun trackAdClosed(ad: GarsavanAdInternal) {
        eventRepository.trackAdHidden(
            requestId = ad.requestId,
            adLoadId = ad.adLoadId,
            placementTag = ad.placementTag,
            cpmFloorAdUnitId = ad.adUnitId,
            adFormat = ad.adFormat,
            source = ad.networkName,
            creativeId = ad.creativeId,
            isHoldout = false,
            isInitSuccess = isGarsavanInitialized(),
        )
    }

    /**
     * Unlike the other holdout trackers, this one still takes the source from the event's ad,
     * while request id, load id and creative id come from the caller. adFormat is the requested
     * format's name.
     */
    internal suspend fun trackHoldoutAdShowFailed(
        adFormat: GarsavanAdFormatType,
        showEvent: ShowEvent.Failed,
        trackedAdUnitId: String?,
        requestId: String,
        creativeId: String?,
        adLoadId: String,
    ) {
        eventRepository.trackAdShowFailed(
            requestId = requestId,
            adLoadId = adLoadId,
            adFormat = adFormat.name,
            source = showEvent.garsavanAd.networkName,
            creativeId = creativeId,
            isHoldout = true,
            isInitSuccess = isGarsavanInitialized(),
            errorMsg = showEvent.error,
            cpmFloorAdUnitId = trackedAdUnitId,
        )
    }

    /**
     * The format sent is the requested one, not the ad's own as in trackAdClosed. The unit id sent
     * is trackedAdUnitId rather than the ad's.
     */
    internal suspend fun trackAdShowFailed(adFormat: GarsavanAdFormatType, showEvent: ShowEvent.Failed, trackedAdUnitId: String?) {
        val ad = showEvent.garsavanAd
        eventRepository.trackAdShowFailed(
            requestId = ad.requestId,
            adLoadId = ad.adLoadId,
            adFormat = adFormat.name,
            source = ad.networkName,
            creativeId = ad.creativeId,
            isHoldout = false,
            isInitSuccess = isGarsavanInitialized(),
            errorMsg = showEvent.error,
            cpmFloorAdUnitId = trackedAdUnitId,
        )
    }
}

/**
 * Null when smartFloors is null, so every caller's holdout decision then depends on how isHoldout
 * treats a null group.
 */
internal fun getUserGroup(): GarsavanUserGroup? = GarsavanSdk.smartFloors?.userGroup

/**
 * Null when smartFloors is null, which is distinct from false. The value is passed through to
 * every tracking call as isInitSuccess.
 */
internal fun isGarsavanInitialized(): Boolean? = GarsavanSdk.smartFloors?.isSuccess
