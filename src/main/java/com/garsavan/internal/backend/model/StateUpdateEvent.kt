/*
 * Sealed base for events whose subclasses must provide user state as JSON-valued attributes.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
sealed class StateUpdateEvent : BaseEvent() {
    abstract val userStateAttributes: Map<String, @Serializable JsonElement>
}
