/*
 * Like ConfigResponse, but the adunits_applovin field becomes null when the key is absent.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigServiceResponse(@SerialName("adunits_applovin") val adUnitsApplovin: AdUnitsResponse? = null)
