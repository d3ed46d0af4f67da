/*
 * Serializable ad configuration whose two sections both default to null, so either may be absent.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdsConfiguration(
  val featureFlags: FeatureFlags? = null,
  val adFormats: AdFormats? = null
) {
  /**
   * trimMargin strips everything up to each pipe, and a null section prints as null.
   */
  override fun toString(): String {
    return """
    |  {
    |    featureFlags: ${featureFlags?.toString() ?: "null"},
    |    adFormats: ${adFormats?.toString() ?: "null"}
    |  }
  """.trimMargin()
  }
}
