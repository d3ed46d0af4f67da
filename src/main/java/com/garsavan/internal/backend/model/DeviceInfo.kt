/*
 * Holds store type, timezone, locale and app version as one kotlinx-serializable data record.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceInfo(
    val store: AppStoreType,
    val timezone: String,
    val locale: String,
    val appVersion: String
)
