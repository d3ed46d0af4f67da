/*
 * Immutable ad unit settings; the optional request-level floor pairs a String with a Double.
 */
package com.garsavan.ads.internal.model

internal data class ApplovinAdUnit(
    val adUnitId: String,
    val timeoutSecs: Long,
    val requestLevelBidFloor: Pair<String, Double>?,
    val bidFloor: Double,
    val lowCpmShowPercentage: Float,
)
