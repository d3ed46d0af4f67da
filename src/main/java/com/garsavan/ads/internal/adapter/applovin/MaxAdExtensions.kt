/*
 * Converts what MAX reports for an ad into the SDK's internal ad data. It adds the request and
 * load ids and maps MAX formats to the SDK's format names.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.GarsavanAdInternalData

/**
 * What MAX reports about an ad, tagged with the ids of the load it belongs to.
 */
internal fun MaxAd.toGarsavanAdInternal(requestId: String, adLoadId: String): GarsavanAdInternal =
    GarsavanAdInternalData(
        requestId = requestId,
        adLoadId = adLoadId,
        adUnitId = adUnitId,
        adFormat = format.toGarsavanAdFormatType()?.name ?: format.toString(),
        networkName = networkName,
        placementTag = placement,
        revenue = revenue,
        creativeId = creativeId,
        latency = requestLatencyMillis,
    )

/**
 * Interstitial, rewarded, banner and MREC map to their SDK names. Any other format, or null,
 * yields null, and the caller then falls back to the MAX format's own string.
 */
private fun MaxAdFormat?.toGarsavanAdFormatType(): GarsavanAdFormatType? = when (this) {
    MaxAdFormat.INTERSTITIAL -> GarsavanAdFormatType.INTER
    MaxAdFormat.REWARDED -> GarsavanAdFormatType.REWARD
    MaxAdFormat.BANNER -> GarsavanAdFormatType.BANNER
    MaxAdFormat.MREC -> GarsavanAdFormatType.MREC
    else -> null
}
