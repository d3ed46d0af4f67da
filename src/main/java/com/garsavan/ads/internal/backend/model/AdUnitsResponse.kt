package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

/**
 * The "adunits_applovin" object: units in waterfall order (first = high unit, last = fallback).
 */
@Serializable
internal data class AdUnitsResponse(
    val adUnits: List<AdUnit>,
    val inHoldout: Boolean,
    val dynamicKeyName: String? = null,
    val isParallelLoading: Boolean = false,
    val lowCpmShowPercentage: Float? = null,
)
