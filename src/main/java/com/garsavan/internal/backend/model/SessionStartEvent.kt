/*
 * Models a session-start event as a serializable CoreEvent subtype whose eventType is fixed to
 * "sessionStart". Only the constructor fields are supplied by callers, and environmentAttributes
 * never reaches the encoded form.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

/**
 * When encoded polymorphically, kotlinx.serialization uses "sessionStart" as this class's type
 * discriminator value. After decoding, environmentAttributes is always null.
 */
@Serializable
@SerialName("sessionStart")
data class SessionStartEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val customPayload: Map<String, JsonElement>? = null,
    // Not serialized
    @Transient
    override val environmentAttributes: EnvironmentAttributes? = null
) : CoreEvent() {
    // Always written, even when encoding of defaults is off
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    override val eventType = "sessionStart"
}
