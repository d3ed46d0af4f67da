/*
 * Holds the SDK's shared services as a process-wide singleton, and init wires them together once,
 * in dependency order. Two coroutine scopes and a few lazy services exist before init. The
 * lateinit services are assigned by init, and reading one before that throws. The core analytics
 * path (HTTP client, storage, session, device info, event repository, analytics) is always built.
 * The ads path (config, AppLovin functions, rules, adapter, loaders, ads facade) is built only
 * when mediation info is supplied.
 */
package com.garsavan.internal.di

import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import com.applovin.sdk.AppLovinSdk
import com.garsavan.GarsavanAnalytics
import com.garsavan.GarsavanInitConfig
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdsInternal
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.GarsavanPrivacySettings
import com.garsavan.ads.internal.GarsavanAdsImpl
import com.garsavan.ads.internal.PrivacySettings
import com.garsavan.ads.internal.adapter.applovin.AdInstanceOperationsImpl
import com.garsavan.ads.internal.adapter.applovin.ApplovinFunctions
import com.garsavan.ads.internal.adapter.applovin.ApplovinInitializer
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapter
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapterImpl
import com.garsavan.ads.internal.adapter.applovin.HoldoutLoadingStrategyImpl
import com.garsavan.ads.internal.adapter.applovin.ParallelLoadingStrategyImpl
import com.garsavan.ads.internal.adapter.applovin.SequentialLoadingStrategyImpl
import com.garsavan.ads.internal.service.AdRules
import com.garsavan.ads.internal.service.AdRulesImpl
import com.garsavan.ads.internal.service.FullscreenAdLoader
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.AnalyticsImpl
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.ConfigApiClient
import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.coroutines.DispatcherProvider
import com.garsavan.internal.initialization.ProdOrDevEnvironment
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.ConfigRepositoryImpl
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.service.CachedGaidProvider
import com.garsavan.internal.service.DefaultGaidProvider
import com.garsavan.internal.service.DeviceInfoProvider
import com.garsavan.internal.service.SessionManager
import com.garsavan.internal.service.SystemTimeProvider
import com.garsavan.internal.service.TestUserChecker
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.service.UniqueIdGenerator
import com.garsavan.internal.storage.LocalStorage
import com.garsavan.internal.storage.LocalStorageImpl

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal object DependencyContainer {
    /**
     * Runs on the io dispatcher under a SupervisorJob, so one failed child coroutine does not
     * cancel its siblings or the scope itself.
     */
    val sdkScope: CoroutineScope = CoroutineScope(DispatcherProvider().io + SupervisorJob())
    /**
     * A second scope with the same setup, so ad work can be cancelled or fail without affecting
     * sdkScope jobs.
     */
    val adsScope: CoroutineScope = CoroutineScope(DispatcherProvider().io + SupervisorJob())
    val timeProvider: TimeProvider by lazy { SystemTimeProvider() }
    val applicationLifecycleObserver: ApplicationLifecycleObserver by lazy {
        // Created on first access, which happens inside init when eventsApiClient is built.
        ApplicationLifecycleObserver(sdkScope, ProcessLifecycleOwner.get().lifecycle)
    }
    val testUserChecker: TestUserChecker by lazy { TestUserChecker() }
    /**
     * applovinSdk reads context, so touching this before init has assigned context throws
     * UninitializedPropertyAccessException.
     */
    val applovinInitializer: ApplovinInitializer by lazy { ApplovinInitializer(applovinSdk) }
    val uniqueIdGenerator: UniqueIdGenerator by lazy { UniqueIdGenerator() }
    val privacySettings: GarsavanPrivacySettings by lazy { PrivacySettings() }
    /**
     * These three have public setters; init assigns analytics always, but garsavanAds and
     * applovinFunctions only when mediationInfo is non-null.
     */
    lateinit var analytics: GarsavanAnalytics
    lateinit var garsavanAds: GarsavanAdsInternal
    lateinit var applovinFunctions: GarsavanApplovinFunctions

    /**
     * The private setters mean only init assigns the properties below.
     */
    lateinit var context: Context
        private set
    lateinit var baseEndpoint: String
        private set
    lateinit var storage: LocalStorage
        private set
    lateinit var eventsApiClient: EventsApiClient
        private set
    lateinit var sessionManager: SessionManager
        private set
    lateinit var deviceInfoProvider: DeviceInfoProvider
        private set
    lateinit var eventRepository: EventRepository
        private set
    lateinit var configRepository: ConfigRepository
        private set
    lateinit var configApiClient: ConfigApiClient
        private set
    lateinit var adRules: AdRules
        private set
    lateinit var fullscreenAdapter: FullscreenAdapter
        private set
    lateinit var interstitialAdLoader: FullscreenAdLoader
        private set
    lateinit var rewardedAdLoader: FullscreenAdLoader
        private set
    /**
     * Resolves the SDK instance from context on every read instead of caching it.
     */
    val applovinSdk: AppLovinSdk
        get() = AppLovinSdk.getInstance(context)

    /**
     * Set to true by the first init call and never reset, so init runs its body at most once per
     * process.
     */
    private val isInitialized = AtomicBoolean(false)

    @Synchronized
    fun init(context: Context, config: GarsavanInitConfig, mediationInfo: GarsavanMediationInfo?) {
        // The flag is set before anything is built, so if a constructor below throws, later calls
        // still return here without retrying.
        if (isInitialized.getAndSet(true)) return

        // Stores the application context, which lives as long as the process, rather than the
        // caller's possibly short-lived context.
        this.context = context.applicationContext

        // The endpoint is the debug.garsavan.base_endpoint property when set, else chosen by appId.
        baseEndpoint = ProdOrDevEnvironment.PROD.provide(config.appId)

        eventsApiClient = EventsApiClient(
            sdkScope,
            config.apiKey,
            baseEndpoint,
            timeProvider,
            applicationLifecycleObserver
        )

        storage = LocalStorageImpl(context)

        // Needs storage, so it must come after the line above.
        sessionManager = SessionManager(storage, timeProvider)

        // CachedGaidProvider wraps DefaultGaidProvider and receives sdkScope to run its work.
        deviceInfoProvider =
            DeviceInfoProvider(
                context,
                sessionManager,
                CachedGaidProvider(DefaultGaidProvider(context), sdkScope)
            )

        // Depends on eventsApiClient and deviceInfoProvider, both assigned above; the fixed
        // "2.2.0" string is passed to ConfigRepositoryImpl as well.
        eventRepository = EventRepository(
            eventsApiClient,
            config.appId,
            timeProvider,
            config.internalUserId,
            "2.2.0",
            deviceInfoProvider
        )

        // Built before the mediation check, so analytics is usable even when ads are not set up.
        analytics = AnalyticsImpl(
            sdkScope,
            eventRepository
        )

        // Ads components are only set up when mediation info is provided
        if (mediationInfo == null) return

        // Everything below is assigned only when mediationInfo is non-null. Otherwise, reading
        // configRepository, adRules, fullscreenAdapter, the loaders or garsavanAds throws.
        configApiClient = ConfigApiClient(
            config.apiKey,
            config.appId,
            baseEndpoint
        )

        // Receives the default time zone and locale as they are at the moment init runs.
        configRepository = ConfigRepositoryImpl(
            configApiClient,
            config.internalUserId,
            "2.2.0",
            TimeZone.getDefault(),
            Locale.getDefault()
        )

        // Works here because context was assigned earlier, which the applovinSdk getter requires.
        applovinFunctions = ApplovinFunctions(applovinSdk, mediationInfo)

        // Passes a lambda, so ad formats are taken from configRepository whenever AdRulesImpl
        // invokes it, not fixed at construction.
        adRules = AdRulesImpl(timeProvider, { configRepository.getAdFormats() })

        // This single instance is shared by the adapter and both loaders.
        val adInstanceOperations = AdInstanceOperationsImpl(
            uniqueIdGenerator,
            { configRepository.isRewardedInterstitialFallbackEnabled() }
        )

        // The sequential and parallel strategies launch in adsScope, while the holdout strategy
        // takes no scope.
        fullscreenAdapter = FullscreenAdapterImpl(
            scope = adsScope,
            configRepository = configRepository,
            adInstanceOperations = adInstanceOperations,
            sequentialLoadingStrategy = SequentialLoadingStrategyImpl(adsScope),
            parallelLoadingStrategy = ParallelLoadingStrategyImpl(adsScope),
            holdoutLoadingStrategy = HoldoutLoadingStrategyImpl()
        )

        // The country-code lambda reads applovinInitializer each time it is invoked, and the first
        // invocation creates that lazy initializer.
        interstitialAdLoader = FullscreenAdLoader(
            scope = adsScope,
            eventRepository = eventRepository,
            fullscreenAdapter = fullscreenAdapter,
            adInstanceOperations = adInstanceOperations,
            adFormatType = GarsavanAdFormatType.INTER,
            uniqueIdGenerator = uniqueIdGenerator,
            countryCodeProvider = { applovinInitializer.countryCode }
        )

        // Uses the same adapter, operations and id generator as the interstitial loader, differing
        // only in adFormatType REWARD.
        rewardedAdLoader = FullscreenAdLoader(
            scope = adsScope,
            eventRepository = eventRepository,
            fullscreenAdapter = fullscreenAdapter,
            adInstanceOperations = adInstanceOperations,
            adFormatType = GarsavanAdFormatType.REWARD,
            uniqueIdGenerator = uniqueIdGenerator,
            countryCodeProvider = { applovinInitializer.countryCode }
        )

        // Assembled last because it takes every ads component built above, so garsavanAds is
        // assigned only once the whole ads path exists.
        garsavanAds = GarsavanAdsImpl(
            context = context,
            Max = applovinFunctions,
            scope = adsScope,
            eventRepository = eventRepository,
            applovinInitializer = applovinInitializer,
            adRules = adRules,
            fullscreenAdapter = fullscreenAdapter,
            interstitialAdLoader = interstitialAdLoader,
            rewardedAdLoader = rewardedAdLoader,
            uniqueIdGenerator = uniqueIdGenerator,
            configRepository = configRepository,
            mediationInfo = mediationInfo
        )
    }
}
