package com.garsavan.internal.initialization

import com.garsavan.internal.util.AndroidHandler
import com.garsavan.internal.util.GarsavanLogger

/**
 * Picks the backend URL; a single known app id is routed to the dev environment.
 */
internal enum class ProdOrDevEnvironment(private val url: String) {
    PROD("https://api-gateway.prod-eu.acme.example"),
    DEV("https://api-gateway.dev.acme.example");

    /**
     * The receiver is ignored: PROD.provide and DEV.provide return the same URL: the
     * debug.garsavan.base_endpoint property when set, else chosen only by appId, warning on every
     * dev match.
     */
    fun provide(appId: String): String =
        AndroidHandler.getAndroidSystemProperty(PROPERTY_BASE_ENDPOINT)?.also {
            GarsavanLogger.warn(TAG, "Using base endpoint $it from $PROPERTY_BASE_ENDPOINT")
        } ?: if (appId == "YOUR_DEV_APP_ID") {
            GarsavanLogger.warn(TAG, "Detected account $appId, using dev environment")
            DEV.url
        } else {
            PROD.url
        }

    companion object {
        private val TAG = "ProdOrDevEnvironment"

        /**
         * adb shell setprop debug.garsavan.base_endpoint http://127.0.0.1:8080
         */
        private const val PROPERTY_BASE_ENDPOINT = "debug.garsavan.base_endpoint"
    }
}
