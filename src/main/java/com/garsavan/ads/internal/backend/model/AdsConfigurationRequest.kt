/*
 * Serializable request that pairs a user id with device info and gives a readable multi-line
 * toString.
 */
package com.garsavan.ads.internal.backend.model

import com.garsavan.internal.backend.model.DeviceInfo
import kotlinx.serialization.Serializable

@Serializable
internal data class AdsConfigurationRequest(
  val userId: String,
  val deviceInfo: DeviceInfo
) {
  /**
   * Prints just store, timezone, locale and appVersion from deviceInfo, indented under it;
   * trimMargin removes the leading whitespace through each pipe.
   */
  override fun toString(): String {
    return """
    |ConfigRequest:
    |  userId: $userId
    |  deviceInfo:
    |    store: ${deviceInfo.store}
    |    timezone: ${deviceInfo.timezone}
    |    locale: ${deviceInfo.locale}
    |    appVersion: ${deviceInfo.appVersion}
  """.trimMargin()
  }
}
