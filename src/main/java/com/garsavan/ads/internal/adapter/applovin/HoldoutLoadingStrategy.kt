/*
 * Declares the loading path for holdout users: one ad unit id, loaded through the shared instance
 * operations, with the ad or the error returned as a Result.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal

internal interface HoldoutLoadingStrategy {
    suspend fun loadAdHoldout(
        adFormatType: GarsavanAdFormatType,
        adUnitId: String,
        requestId: String,
        trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        adInstanceOperations: AdInstanceOperations,
    ): Result<GarsavanAdInternal>
}
