/*
 * Exposes ConfigRepository.fetchAdUnitIds as a suspend function taking format, request id and
 * mediation country code, for use where that function type is required.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.repository.ConfigRepository

internal class AdLoaderJobsFetchSecond(
    private val configRepository: ConfigRepository,
) : suspend (GarsavanAdFormatType, String, String) -> Result<List<ApplovinAdUnit>> {
    override suspend fun invoke(
        adFormatType: GarsavanAdFormatType,
        requestId: String,
        mediationCountryCode: String
    ): Result<List<ApplovinAdUnit>> {
        // Whatever Result the repository gives, success or failure, goes straight back to the
        // caller.
        return configRepository.fetchAdUnitIds(
            adFormatType,
            requestId,
            mediationCountryCode
        )
    }
}
