/*
 * Defines the public ad snapshot and converts an internal ad into it, dropping the request and
 * load ids.
 */
package com.garsavan.ads

/**
 * Public snapshot of a loaded or shown ad.
 */
data class GarsavanAd(
    val adUnitId: String,
    val adFormat: String,
    val networkName: String?,
    val placement: String?,
    val revenue: Double?,
    val creativeId: String?,
    val latencyMillis: Long?,
)

/**
 * placementTag becomes placement, and latency becomes latencyMillis.
 */
fun GarsavanAdInternal.toGarsavanAd(): GarsavanAd = GarsavanAd(
    adUnitId = adUnitId,
    adFormat = adFormat,
    networkName = networkName,
    placement = placementTag,
    revenue = revenue,
    creativeId = creativeId,
    latencyMillis = latency,
)
