/*
 * Holds app, device, locale and session attributes as one immutable value that
 * kotlinx.serialization can encode and decode.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so with a default configuration decoding requires every key; only
 * country, gaid and storeCountry accept null.
 */
@Serializable
data class EnvironmentAttributes(
    val appVersion: String,
    val garsavanUnitySdk: String,
    val platform: String,
    val osVersion: String,
    val buildNumber: String,
    val deviceModel: String,
    val deviceType: String,
    val deviceMemory: Long,
    val locale: String,
    val localTimezone: String,
    val country: String?,
    val gaid: String?,
    val storeCountry: String?,
    val sessionCount: Long,
    val lastSessionLength: Long
)
