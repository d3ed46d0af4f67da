package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

/**
 * Carries the user's complete state.
 */
@Serializable
@SerialName("fullStateUpdate")
data class FullStateUpdateEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val userStateAttributes: Map<String, JsonElement>,
    // Not serialized
    @Transient
    override val environmentAttributes: EnvironmentAttributes? = null
) : StateUpdateEvent() {
    // Always written, even when encoding of defaults is off
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    override val eventType = "fullStateUpdate"
}
