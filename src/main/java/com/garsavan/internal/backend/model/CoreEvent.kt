/*
 * Sealed event layer that adds an optional map of arbitrary JSON values keyed by string.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
sealed class CoreEvent : BaseEvent() {
    abstract val customPayload: Map<String, JsonElement>?
}
