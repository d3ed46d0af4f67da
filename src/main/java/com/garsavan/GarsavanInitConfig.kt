package com.garsavan

import java.util.UUID

/**
 * Configuration for [GarsavanSdk.initialize].
 *
 * @param apiKey The API key of the app; must not be empty.
 * @param appId The app id; must not be empty.
 * @param userId The app's own user id, or null to let the SDK create one.
 */
data class GarsavanInitConfig(
    val apiKey: String,
    val appId: String,
    val userId: String? = null,
) {
    /**
     * The user id the SDK works with: [userId], or a random id made once for this config object,
     * so the container, the events, AppLovin and the init callback all see the same id.
     */
    val internalUserId: String = userId ?: UUID.randomUUID().toString()
}
