/*
 * One ad unit as the config backend sends it; either floor may be absent.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdUnit(
    val adUnitId: String,
    val timeoutSecs: Long,
    val dynamicBidFloor: Double? = null,
    val bidFloor: Double? = null,
)
