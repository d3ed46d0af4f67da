package com.garsavan.ads

/**
 * The mediation the ads run on; for AppLovin MAX, key is the MAX SDK key.
 */
data class GarsavanMediationInfo(
    val mediationType: GarsavanMediationType,
    val key: String,
    val extraInformation: Map<String, String> = emptyMap(),
) {
    /**
     * Unity passes the constant's name.
     */
    enum class GarsavanMediationType {
        APPLOVIN,
    }
}
