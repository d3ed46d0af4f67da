/*
 * Serializable backend feature switches; a flag missing from the input decodes to its default of
 * false.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlags(
    val rewardedInterstitialFallbackEnabled: Boolean = false,
) {
    override fun toString(): String {
        // trimMargin cuts each line through its pipe.
        return """
        |    {
        |      rewardedInterstitialFallbackEnabled: $rewardedInterstitialFallbackEnabled
        |    }
        """.trimMargin()
    }
}
