/*
 * Response model whose one required field maps to the JSON key adunits_applovin.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable internal data class ConfigResponse(@SerialName("adunits_applovin") val adUnitsResponse: AdUnitsResponse)
