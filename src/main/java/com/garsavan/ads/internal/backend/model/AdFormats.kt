package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

/**
 * Capping rules per fullscreen format; a missing format is not allowed once a configuration exists.
 */
@Serializable
internal data class AdFormats(
    val interstitial: AdFormatConfig? = null,
    val rewarded: AdFormatConfig? = null,
)
