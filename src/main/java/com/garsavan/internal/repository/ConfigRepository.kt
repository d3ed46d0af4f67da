package com.garsavan.internal.repository

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.backend.model.AdFormats
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.initialization.InitResponse

/**
 * Access to the config backend: the user's group, the ad units per format and the ads
 * configuration (feature flags and ad format rules).
 */
internal interface ConfigRepository {
    suspend fun initGarsavan(): Result<InitResponse>

    suspend fun fetchAdUnitIds(
        adFormatType: GarsavanAdFormatType,
        requestId: String,
        mediationCountryCode: String
    ): Result<List<ApplovinAdUnit>>

    fun getAdFormats(): AdFormats?

    fun getLowCpmShowPercentage(adFormatType: GarsavanAdFormatType): Float

    fun isRewardedInterstitialFallbackEnabled(): Boolean

    fun setRewardedInterstitialFallbackEnabled(value: Boolean)
}
