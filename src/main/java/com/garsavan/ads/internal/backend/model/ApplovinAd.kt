/*
 * Holds four required strings decoded from JSON; since none has a default, a missing field makes
 * deserialization fail.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ApplovinAd(
    val adFormat: String,
    val mediationCountryCode: String,
    val platform: String,
    val requestId: String,
)
