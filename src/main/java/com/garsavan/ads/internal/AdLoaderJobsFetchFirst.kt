/*
 * Wraps ConfigRepository.fetchAdUnitIds as a suspend function of format, request id and mediation
 * country code, so it can be passed wherever that function type is expected.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.model.ApplovinAdUnit
import com.garsavan.internal.repository.ConfigRepository

internal class AdLoaderJobsFetchFirst(
    private val configRepository: ConfigRepository,
) : suspend (GarsavanAdFormatType, String, String) -> Result<List<ApplovinAdUnit>> {
    override suspend fun invoke(
        adFormatType: GarsavanAdFormatType,
        requestId: String,
        mediationCountryCode: String
    ): Result<List<ApplovinAdUnit>> {
        // The Result is returned as-is; failures are neither caught nor retried here.
        return configRepository.fetchAdUnitIds(
            adFormatType,
            requestId,
            mediationCountryCode
        )
    }
}
