/*
 * Initializes the AppLovin MAX SDK at most once and records the country code from its
 * configuration. The mutex serializes concurrent callers, so a second caller waits for the first
 * to finish and then finds the state already true. initializationState lets other code observe
 * when MAX is ready.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Initializes the MAX SDK once and keeps the country code it reports.
 */
internal class ApplovinInitializer(
    private val applovinSdk: AppLovinSdk,
) {
    companion object {
        private const val TAG = "ApplovinInitializer"
    }

    private val _initializationState = MutableStateFlow(false)
    val initializationState: StateFlow<Boolean> = _initializationState.asStateFlow()

    /**
     * Null until MAX has initialized; an empty string when MAX reports no country.
     */
    @Volatile
    var countryCode: String? = null
        private set

    private val mutex = Mutex()

    /**
     * Suspends until MAX calls back. Later calls return at once.
     */
    suspend fun initializeSdk(sdkKey: String, adUnitIds: List<String>, userId: String) = mutex.withLock {
        // Checked inside the lock, so a call that waited for a running initialization returns
        // without initializing again.
        if (_initializationState.value) return@withLock
        val initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey)
            .setMediationProvider(AppLovinMediationProvider.MAX)
            .setAdUnitIds(adUnitIds)
            .build()
        applovinSdk.settings.setUserIdentifier(userId)
        // Bridges MAX's completion callback into the coroutine; the await below suspends while the
        // mutex stays held.
        val initialized = CompletableDeferred<String?>()
        GarsavanLogger.info(TAG, "Initializing AppLovin SDK")
        applovinSdk.initialize(initConfig) { configuration ->
            initialized.complete(configuration.countryCode)
        }
        // A null country code becomes an empty string, so null keeps meaning "not yet
        // initialized".
        countryCode = initialized.await() ?: ""
        // Set only after countryCode, so an observer that sees true also finds the country code in
        // place.
        _initializationState.value = true
        GarsavanLogger.info(TAG, "AppLovin SDK initialized, country code: $countryCode")
    }
}
