/*
 * Models an install event as a serializable CoreEvent that adds the app version to the shared
 * event fields. Environment attributes are transient, so they are never written to or read from
 * JSON.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

/**
 * When this class is serialized polymorphically as CoreEvent, the serial name "install" is the
 * value that identifies it.
 */
@Serializable
@SerialName("install")
internal data class InstallEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    val appVersion: String,
    override val customPayload: Map<String, JsonElement>? = null,
    @Transient override val environmentAttributes: EnvironmentAttributes? = null,
) : CoreEvent() {
    /**
     * EncodeDefault keeps eventType in the output even when the Json config leaves out default
     * values.
     */
    @EncodeDefault
    override val eventType: String = "install"
}
