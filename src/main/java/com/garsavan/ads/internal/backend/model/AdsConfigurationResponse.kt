/*
 * Decodes a response body holding an optional ads configuration, accepting either the camelCase or
 * snake_case key as alternative names; when neither key is present, the property stays null.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
internal data class AdsConfigurationResponse(
    @JsonNames("adsConfiguration", "ads_configuration") val adsConfiguration: AdsConfiguration? = null,
) {
    /**
     * trimMargin strips each line up to its leading pipe, so the result is a header line followed
     * by one indented field line.
     */
    override fun toString(): String = """
        |AdsConfigurationResponse:
        |  adsConfiguration: $adsConfiguration
        """.trimMargin()
}
