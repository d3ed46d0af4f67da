/*
 * Serializable request model that bundles a user id, device details and ad parameters, with a
 * hand-written multi-line toString for readable output.
 */
package com.garsavan.ads.internal.backend.model

import com.garsavan.internal.backend.model.DeviceInfo
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigRequest(
  val userId: String,
  val deviceInfo: DeviceInfo,
  val ads: Ads
) {
  /**
   * Prints only four deviceInfo fields and four applovin fields; trimMargin drops each line's
   * indentation up to and including the leading pipe.
   */
  override fun toString(): String =
    """
        |ConfigRequest:
        |  userId: $userId
        |  deviceInfo:
        |    store: ${deviceInfo.store}
        |    timezone: ${deviceInfo.timezone}
        |    locale: ${deviceInfo.locale}
        |    appVersion: ${deviceInfo.appVersion}
        |  ads:
        |    applovin: {
        |      adFormat: ${ads.applovin.adFormat}
        |      countryCode: ${ads.applovin.mediationCountryCode}
        |      platform: ${ads.applovin.platform}
        |      requestId: ${ads.applovin.requestId}
        |    }
        """.trimMargin()
}
