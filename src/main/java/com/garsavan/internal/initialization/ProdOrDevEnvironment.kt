package com.garsavan.internal.initialization

import com.garsavan.internal.util.GarsavanLogger

/**
 * Picks the backend URL; a single known app id is routed to the dev environment.
 */
internal enum class ProdOrDevEnvironment(private val url: String) {
    PROD("https://api-gateway.prod-eu.acme.example"),
    DEV("https://api-gateway.dev.acme.example");

    /**
     * The receiver is ignored: PROD.provide and DEV.provide return the same URL, chosen only by
     * appId, warning on every dev match.
     */
    fun provide(appId: String): String =
        if (appId == "YOUR_DEV_APP_ID") {
            GarsavanLogger.warn(TAG, "Detected account $appId, using dev environment")
            DEV.url
        } else {
            PROD.url
        }

    companion object {
        private val TAG = "ProdOrDevEnvironment"
    }
}
