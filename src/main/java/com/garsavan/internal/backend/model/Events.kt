/*
 * Rebuilds event values with one field replaced, branching on the concrete subtype so that each
 * subtype's own copy can be called; every helper returns a new instance and leaves the receiver
 * untouched. toJsonMap encodes environment attributes into a plain key-to-JSON map.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Passing null replaces any existing custom payload with null rather than keeping it.
 */
fun CoreEvent.copyWith(customPayload: Map<String, JsonElement>?): CoreEvent {
    return when (this) {
        is PurchaseEvent -> this.copy(customPayload = customPayload)
        is SessionStartEvent -> this.copy(customPayload = customPayload)
        is InstallEvent -> this.copy(customPayload = customPayload)
        is ImpressionEvent -> this.copy(customPayload = customPayload)
        is CustomEvent -> this.copy(customPayload = customPayload)
    }
}

fun StateUpdateEvent.copyWith(userStateAttributes: Map<String, JsonElement>): StateUpdateEvent {
    return when (this) {
        is FullStateUpdateEvent -> this.copy(userStateAttributes = userStateAttributes)
        is PartialStateUpdateEvent -> this.copy(userStateAttributes = userStateAttributes)
    }
}

fun EnvironmentAttributes.toJsonMap(): Map<String, JsonElement> {
    val json = Json.encodeToJsonElement(EnvironmentAttributes.serializer(), this)
    return json.jsonObject
}

/**
 * The when lists every BaseEvent subtype with no else branch, so a new event type needs its own
 * branch here and in EventsRequestSerializer.
 */
fun BaseEvent.withEnvironmentAttributes(attrs: EnvironmentAttributes): BaseEvent {
    return when (this) {
        is Event -> this.copy(environmentAttributes = attrs)
        is PurchaseEvent -> this.copy(environmentAttributes = attrs)
        is SessionStartEvent -> this.copy(environmentAttributes = attrs)
        is InstallEvent -> this.copy(environmentAttributes = attrs)
        is ImpressionEvent -> this.copy(environmentAttributes = attrs)
        is CustomEvent -> this.copy(environmentAttributes = attrs)
        is FullStateUpdateEvent -> this.copy(environmentAttributes = attrs)
        is PartialStateUpdateEvent -> this.copy(environmentAttributes = attrs)
    }
}
