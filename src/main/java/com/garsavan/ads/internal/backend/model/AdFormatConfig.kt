/*
 * Describes one ad format's settings, decoded with kotlinx.serialization; any JSON key left out
 * takes the default shown.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdFormatConfig(
  @SerialName("enabled")
  val enabled: Boolean = true,
  @SerialName("firstShowDelay")
  val firstShowDelay: Int = 0,
  @SerialName("limits")
  val limits: List<AdLimit> = emptyList()
) {
  /**
   * trimMargin cuts each line up to its '|', keeping the six-space indent; limits are printed with
   * their own toString, joined by commas.
   */
  override fun toString(): String =
    """
        |      {
        |        enabled: $enabled,
        |        firstShowDelay: $firstShowDelay,
        |        limits: [${limits.joinToString(", ") { it.toString() }}]
        |      }
        """.trimMargin()
}
