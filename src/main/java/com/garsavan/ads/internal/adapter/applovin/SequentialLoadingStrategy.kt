/*
 * Declares the sequential loading path with the same inputs as the parallel path: format,
 * placement format, waterfall units, request id, tracking callback and instance operations. It
 * returns the chosen ad or a failure.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.ApplovinAdUnit

internal interface SequentialLoadingStrategy {
    suspend fun loadAdSequential(
        adFormatType: GarsavanAdFormatType,
        placementFormat: GarsavanAdFormatType,
        adUnits: List<ApplovinAdUnit>,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Result<GarsavanAdInternal>
}
