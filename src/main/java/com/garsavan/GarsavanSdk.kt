package com.garsavan

import android.content.Context
import com.garsavan.ads.GarsavanAds
import com.garsavan.ads.GarsavanAdsInternal
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.initialization.InitResponse
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.util.AndroidHandler
import com.garsavan.internal.util.GarsavanLogger
import kotlin.UninitializedPropertyAccessException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The entry point of the Garsavan SDK.
 *
 * Use [GarsavanSdk.initialize] to initialize the SDK with a configuration.
 * After initialization, use [GarsavanSdk] to access all other functionalities like Analytics and Ads.
 */
object GarsavanSdk {
    private const val TAG = "GarsavanSdk"

    private var initJob: Job? = null

    /**
     * This is written from the init coroutine outside the lock and read by later initialize calls.
     * Volatile makes the stored result visible to them.
     */
    @Volatile
    internal var smartFloors: GarsavanSmartFloors? = null

    /**
     * This limit bounds only initializeCore. The ads init that follows is awaited with no limit.
     */
    internal val INIT_TIMEOUT = 30.seconds

    /**
     * Only empty strings are rejected, so whitespace-only values pass. This runs before
     * DependencyContainer.init, so bad input leaves the container untouched.
     */
    private fun checkInitParameters(apiKey: String, appId: String) {
        if (apiKey.isEmpty()) {
            GarsavanLogger.error(TAG, "Initialization failed: ApiKey is empty")
            throw IllegalArgumentException("ApiKey must be set before initializing")
        }
        if (appId.isEmpty()) {
            GarsavanLogger.error(TAG, "Initialization failed: AppId is empty")
            throw IllegalArgumentException("AppId must be set before initializing")
        }
    }

    @JvmStatic
    val Ads: GarsavanAds
        get() = try {
            adsInternal
        } catch (e: UninitializedPropertyAccessException) {
            throw IllegalStateException(
                "`GarsavanSdk.Ads` cannot be accessed before initialization. " +
                "Please call `GarsavanSdk.initialize()` first with a valid `GarsavanMediationInfo`.",
                e
            )
        }

    @JvmStatic
    val Analytics: GarsavanAnalytics
        get() = try {
            analyticsInternal
        } catch (e: UninitializedPropertyAccessException) {
            throw IllegalStateException(
                "`GarsavanSdk.Analytics` cannot be accessed before initialization. " +
                "Please call `GarsavanSdk.initialize()` first.",
                e
            )
        }

    private val adsInternal: GarsavanAdsInternal
        get() = DependencyContainer.garsavanAds

    private val analyticsInternal: GarsavanAnalytics
        get() = DependencyContainer.analytics

    /**
     * Initializes the Garsavan SDK.
     * This method is thread-safe and can be called multiple times, but initialization logic will only execute once.
     *
     * @param context The application context.
     * @param initConfig The configuration for initializing the SDK.
     * @param mediationInfo Mediation details provided by the developer.
     *                      If `null`, the SDK will run in analytics-only mode.
     * @param callback An optional callback to be notified of the initialization result.
     */
    @JvmStatic
    @Synchronized
    fun initialize(
        context: Context,
        initConfig: GarsavanInitConfig,
        mediationInfo: GarsavanMediationInfo?,
        callback: GarsavanInitCallback?
    ) {
        checkInitParameters(initConfig.apiKey, initConfig.appId)
        // This runs on every call, including repeats that return early below.
        DependencyContainer.init(context, initConfig, mediationInfo)

        // Analytics-only mode skips the ads flow and reports null floors, even if an earlier call
        // already set smartFloors.
        if (mediationInfo == null) {
            GarsavanLogger.info(TAG, "SDK initialized in analytics-only mode (no mediationInfo provided)")
            callback?.onInit(GarsavanInitResponse(null, initConfig.internalUserId))
            return
        }

        // A call that arrives while init is running gets that init's result once it finishes,
        // posted to its own looper like the first caller's.
        val runningJob = initJob
        if (runningJob?.isActive == true) {
            GarsavanLogger.info(TAG, "SDK initialization already in progress")
            val mainHandler = AndroidHandler.createHandler()
            DependencyContainer.sdkScope.launch {
                runningJob.join()
                mainHandler.post { callback?.onInit(GarsavanInitResponse(smartFloors, initConfig.internalUserId)) }
            }
            return
        }

        // smartFloors is set on failure as well as success, so after a failed init, later calls
        // return the stored HOLDOUT result instead of retrying.
        val currentFloors = smartFloors
        if (currentFloors != null) {
            GarsavanLogger.info(TAG, "SDK already initialized")
            callback?.onInit(GarsavanInitResponse(currentFloors, initConfig.internalUserId))
            return
        }

        val mainHandler = AndroidHandler.createHandler()

        initJob = DependencyContainer.sdkScope.launch {
            // A timeout yields null, which becomes a failure here. The cancelled initializeCore
            // never reaches its own failure tracking, so the failure is tracked in this block.
            val initResponse = withTimeoutOrNull(INIT_TIMEOUT) {
                initializeCore(initConfig, DependencyContainer.configRepository)
            } ?: run {
                GarsavanLogger.warn(TAG, "SDK initialization timed out after $INIT_TIMEOUT")
                DependencyContainer.eventRepository.trackSdkInitializeFailed("Initialization timeout")
                Result.failure(Exception("Initialization timeout"))
            }

            val response = if (initResponse.isSuccess) {
                val userGroup = initResponse.getOrThrow().userGroup
                val success = GarsavanSmartFloors(userGroup, true).also { smartFloors = it }
                GarsavanInitResponse(success, initConfig.internalUserId)
            } else {
                val failure = GarsavanSmartFloors(GarsavanUserGroup.HOLDOUT, false).also { smartFloors = it }
                GarsavanInitResponse(failure, initConfig.internalUserId)
            }

            // Wait for the ads SDK initialization before notifying the callback.
            adsInternal.init(initResponse, initConfig.internalUserId).join()

            // Deliver the callback through the handler.
            mainHandler.post {
                callback?.onInit(response)
            }
        }
    }

    private suspend fun initializeCore(
        initConfig: GarsavanInitConfig,
        configRepository: ConfigRepository,
    ): Result<InitResponse> {
        val eventRepository = DependencyContainer.eventRepository

        eventRepository.trackSdkInitializeAttempt()
        val initResult = configRepository.initGarsavan()

        if (initResult.isSuccess) {
            val userGroup = initResult.getOrThrow().userGroup
            // The key is masked. A 20-character key prints its first 4 and last 4 characters with
            // 12 asterisks between. coerceAtLeast keeps the count from going negative for keys
            // under 8 characters.
            GarsavanLogger.info(
                TAG,
                "SDK initialized successfully with:\n" +
                        "  - API Key: ${initConfig.apiKey.take(4)}${"*".repeat((initConfig.apiKey.length - 8).coerceAtLeast(0))}${initConfig.apiKey.takeLast(4)}\n" +
                        "  - App ID: ${initConfig.appId}\n" +
                        "  - Base Endpoint: ${DependencyContainer.baseEndpoint}\n" +
                        "  - User Group: $userGroup"
            )
        }

        // onFailure returns the same Result, so the caller still sees the failure after it is
        // logged and tracked.
        return initResult.onFailure { error ->
            val reason = error.message ?: "Unknown error"
            GarsavanLogger.warn(TAG, "Failed to initialize Garsavan ads: $reason", error)
            eventRepository.trackSdkInitializeFailed(reason)
        }
    }
}
