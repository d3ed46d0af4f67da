/*
 * Talks to the config backend through ConfigApiClient and keeps the results in memory for later
 * reads. The init call and the ad-unit fetch both build the same ConfigRequest from the
 * constructor's user and device details. Init maps the holdout and parallel-loading flags to an
 * InitResponse, then fetches the ads configuration, which fills the stored ad formats and the
 * rewarded-interstitial fallback flag. Each ad-unit fetch turns the backend's units into
 * ApplovinAdUnit values in response order and records that format's low-CPM show percentage. Until
 * a successful call stores something, the getters return null, false or 0.0f.
 */
package com.garsavan.internal.repository

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.backend.model.AdFormats
import com.garsavan.ads.internal.backend.model.AdUnit
import com.garsavan.ads.internal.backend.model.AdUnitsResponse
import com.garsavan.ads.internal.backend.model.Ads
import com.garsavan.ads.internal.backend.model.AdsConfigurationRequest
import com.garsavan.ads.internal.backend.model.AdsConfigurationResponse
import com.garsavan.ads.internal.backend.model.ApplovinAd
import com.garsavan.ads.internal.backend.model.ConfigRequest
import com.garsavan.ads.internal.backend.model.ConfigResponse
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.backend.ConfigApiClient
import com.garsavan.internal.backend.model.AppStoreType
import com.garsavan.internal.backend.model.DeviceInfo
import com.garsavan.internal.initialization.InitResponse
import com.garsavan.internal.util.GarsavanLogger

import java.util.Locale
import java.util.TimeZone

/**
 * Responsible for accessing the data and handling management of obtained AdUnitIds.
 */
internal class ConfigRepositoryImpl(
    private val configApiClient: ConfigApiClient,
    private val userId: String,
    private val version: String,
    private val timeZone: TimeZone,
    private val locale: Locale
) : ConfigRepository {
    private var storedAdFormats: AdFormats? = null
    private val lowCpmShowPercentageMap: MutableMap<GarsavanAdFormatType, Float> = mutableMapOf()

    /**
     * Builds the request shared by init and ad-unit fetches. The store is always Google Play and
     * the platform always "android"; the timezone is sent as its ID and the locale as a BCP 47
     * language tag such as en-US.
     */
    private fun createRequest(
        adFormatType: GarsavanAdFormatType,
        mediationCountryCode: String,
        requestId: String
    ): ConfigRequest {
        return ConfigRequest(
            userId = userId,
            deviceInfo = DeviceInfo(
                store = AppStoreType.GooglePlayStore,
                timezone = timeZone.id,
                locale = locale.toLanguageTag(),
                appVersion = version,
            ),
            ads = Ads(
                applovin = ApplovinAd(
                    adFormatType.name,
                    mediationCountryCode,
                    "android",
                    requestId
                )
            )
        )
    }

    /**
     * Returns the backend's ad units for one format, or a failure when the call fails or returns
     * no units. On success it also overwrites that format's stored low-CPM show percentage.
     */
    override suspend fun fetchAdUnitIds(
        adFormatType: GarsavanAdFormatType,
        requestId: String,
        mediationCountryCode: String
    ): Result<List<ApplovinAdUnit>> {
        val request = createRequest(adFormatType, mediationCountryCode, requestId)

        val response = configApiClient.sendRequest(request)

        // early return on failure
        response.onFailure { return Result.failure(it) }

        // getOrThrow cannot throw here, because a failed response has already returned above.
        val adUnitsResponse = response.getOrThrow().adUnitsResponse

        // An empty list fails before the low-CPM percentage is stored, so the previous value for
        // this format is kept.
        if (adUnitsResponse.adUnits.isEmpty()) {
            return Result.failure(Exception("Acme backend did *not* return AdUnitIds"))
        }

        (adUnitsResponse.lowCpmShowPercentage ?: 0.0f).let { value ->
            lowCpmShowPercentageMap[adFormatType] = value
            // A missing percentage is recorded as 0.0f, the same default that
            // getLowCpmShowPercentage returns for unknown formats.
            GarsavanLogger.info(
                TAG,
                "Stored lowCpmShowPercentage for $adFormatType: $value"
            )
        }

        val adUnitIds = mutableListOf<ApplovinAdUnit>()
        adUnitsResponse.adUnits.forEachIndexed { index: Int, adUnit: AdUnit ->
            val isLast = index == adUnitsResponse.adUnits.lastIndex

            // Units keep response order. A unit without its own bid floor gets 1.0, or 0.0 when it
            // is the last one, so three such units get 1.0, 1.0, 0.0. The request-level floor is
            // set only when the response has a dynamic key name and the unit has a dynamic bid
            // floor: key k with 0.01 gives the pair (k, 0.01). Otherwise it is null.
            adUnitIds.add(
                ApplovinAdUnit(
                    adUnitId = adUnit.adUnitId,
                    timeoutSecs = adUnit.timeoutSecs,
                    requestLevelBidFloor = adUnitsResponse.dynamicKeyName?.let { keyName ->
                        adUnit.dynamicBidFloor?.let {
                            keyName to it
                        }
                    },
                    bidFloor = adUnit.bidFloor ?: if (isLast) 0.0 else 1.0,
                    lowCpmShowPercentage = adUnitsResponse.lowCpmShowPercentage ?: 0.0f
                )
            )
        }
        // Returns a read-only copy rather than the mutable list it was built in.
        return Result.success(adUnitIds.toList())
    }

    /**
     * Null until a configuration fetch succeeds with ad formats; a later success without them
     * resets it to null.
     */
    override fun getAdFormats() : AdFormats? {
        return storedAdFormats
    }

    override fun getLowCpmShowPercentage(adFormatType: GarsavanAdFormatType): Float {
        return lowCpmShowPercentageMap[adFormatType] ?: 0.0f
    }

    companion object {
        private val TAG = "ConfigRepository"

        /**
         * Stub response without any ad units.
         */
        private val TEST_INIT_CONFIG_RESPONSE = ConfigResponse(
            adUnitsResponse = AdUnitsResponse(
                adUnits = listOf(),
                inHoldout = false,
                dynamicKeyName = null,
                isParallelLoading = false
            )
        )

        private val TEST_INTERSTITIAL_CONFIG_RESPONSE = ConfigResponse(
            adUnitsResponse = AdUnitsResponse(
                adUnits = listOf(
                    AdUnit(adUnitId = "YOUR_AD_UNIT_ID_1", timeoutSecs = 120, dynamicBidFloor = 0.01, bidFloor = 2.0),
                    AdUnit(adUnitId = "YOUR_AD_UNIT_ID_2", timeoutSecs = 120, dynamicBidFloor = 0.01, bidFloor = 1.5),
                    AdUnit(adUnitId = "YOUR_AD_UNIT_ID_3", timeoutSecs = 120, dynamicBidFloor = 0.01, bidFloor = 0.5)
                ),
                inHoldout = false,
                dynamicKeyName = "jC7Fp",
                lowCpmShowPercentage = 0.3f
            )
        )

    }

    /**
     * Stays false until a configuration response carries feature flags; a response without them
     * leaves the last value in place.
     */
    private var rewardedInterstitialFallbackEnabled: Boolean = false

    override fun isRewardedInterstitialFallbackEnabled(): Boolean {
        return rewardedInterstitialFallbackEnabled
    }

    override fun setRewardedInterstitialFallbackEnabled(value: Boolean) {
        rewardedInterstitialFallbackEnabled = value
    }

    /**
     * Initializes Garsavan returning an InitResponse indicating if the
     * user is in a holdout or not.
     */
    override suspend fun initGarsavan(): Result<InitResponse> {
        // Init reuses the interstitial ad-unit request with an empty country code and the fixed
        // request id "init".
        val request = createRequest(GarsavanAdFormatType.INTER, "", "init")

        val response = configApiClient.sendRequest(request)

        // early return on failure
        response.onFailure { return Result.failure(it) }

        val configResponse = response.getOrThrow()
        val isParallelLoading = configResponse.adUnitsResponse.isParallelLoading

        // Holdout takes precedence, so the parallel-loading flag only matters for trial users.
        val initResponse: InitResponse = if (configResponse.adUnitsResponse.inHoldout) {
            InitResponse.Holdout
        } else {
            val loadingStrategy = if (isParallelLoading) {
                InitResponse.Trial.LoadingStrategy.PARALLEL
            } else {
                InitResponse.Trial.LoadingStrategy.SEQUENTIAL
            }
            InitResponse.Trial(loadingStrategy = loadingStrategy)
        }

        // Its result is ignored, so a failed configuration fetch only logs an error and init still
        // reports success. The fetch runs only after the init call has succeeded.
        fetchAndStoreAdsConfiguration()

        return Result.success(initResponse)
    }

    /**
     * Fetches the ads configuration from the server and stores the ad formats.
     * @return Result containing the response data or an exception.
     */
    private suspend fun fetchAndStoreAdsConfiguration(): Result<AdsConfigurationResponse> {
        val result = configApiClient.fetchAdsConfiguration(
            AdsConfigurationRequest(
                userId = userId,
                deviceInfo = DeviceInfo(
                    store = AppStoreType.GooglePlayStore,
                    timezone = timeZone.id,
                    locale = locale.toLanguageTag(),
                    appVersion = version,
                )
            )
        )

        // A failure is logged and passed back unchanged, which leaves the stored formats and the
        // fallback flag as they were.
        if (result.isSuccess) {
            val response = result.getOrThrow()
            response.adsConfiguration?.featureFlags?.let {
                setRewardedInterstitialFallbackEnabled(it.rewardedInterstitialFallbackEnabled)
            }
            storedAdFormats = response.adsConfiguration?.adFormats
            GarsavanLogger.info(TAG, "Fetched ads configuration: $response")
        } else {
            GarsavanLogger.error(TAG, "Failed to fetch ads configuration: ${result.exceptionOrNull()?.message}")
        }

        return result
    }

}
