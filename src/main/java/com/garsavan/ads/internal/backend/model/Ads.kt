/*
 * Serializable holder whose single required field carries the applovin ad settings.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Ads(
    val applovin: ApplovinAd
)
