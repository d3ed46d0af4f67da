/*
 * Encodes an EventsRequest one way only, as a JSON object with a single "events" array. Each event
 * is encoded with its concrete subtype's serializer. Its environment attributes are then encoded
 * separately and their keys copied into the top level of that event's object. Decoding always
 * throws.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

object EventsRequestSerializer : KSerializer<EventsRequest> {
    /**
     * With explicitNulls off, properties whose value is null are left out of each event's JSON
     * instead of written as null.
     */
    private val json = Json {
        explicitNulls = false
    }

    /**
     * The descriptor has no elements and only names the type, since serialize writes a JsonElement
     * directly.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("EventsRequest") {}

    override fun serialize(encoder: Encoder, value: EventsRequest) {
        // Only a Json format can take the JsonObject built below; any other encoder fails with
        // IllegalStateException.
        val jsonEncoder = encoder as? JsonEncoder
            ?: error("This serializer can be used only with Json")
        val events = value.events.map { event ->
            val rawJson = when (event) {
                is Event -> json.encodeToJsonElement(Event.serializer(), event)
                is PurchaseEvent -> json.encodeToJsonElement(PurchaseEvent.serializer(), event)
                is SessionStartEvent -> json.encodeToJsonElement(SessionStartEvent.serializer(), event)
                is InstallEvent -> json.encodeToJsonElement(InstallEvent.serializer(), event)
                is ImpressionEvent -> json.encodeToJsonElement(ImpressionEvent.serializer(), event)
                is CustomEvent -> json.encodeToJsonElement(CustomEvent.serializer(), event)
                is FullStateUpdateEvent -> json.encodeToJsonElement(FullStateUpdateEvent.serializer(), event)
                is PartialStateUpdateEvent -> json.encodeToJsonElement(PartialStateUpdateEvent.serializer(), event)
            }.jsonObject
            mergeEnvironmentAttributes(rawJson, event.environmentAttributes)

        }
        val result = buildJsonObject {
            put("events", JsonArray(events))
        }
        jsonEncoder.encodeJsonElement(result)
    }

    override fun deserialize(decoder: Decoder): EventsRequest {
        throw UnsupportedOperationException("Deserialization is not supported")
    }

    private fun mergeEnvironmentAttributes(eventJson: JsonObject, attrs: EnvironmentAttributes?): JsonObject {
        if (attrs == null) {
            return eventJson
        }
        val environmentAttributesJson = json.encodeToJsonElement(EnvironmentAttributes.serializer(), attrs).jsonObject
        return buildJsonObject {
            eventJson.forEach { (key, value) ->
                put(key, value)
            }
            // Attribute keys are put after the event's keys, so on a clash the attribute value
            // overwrites the event's; for example {"a":1} merged with attributes {"a":2,"b":3}
            // gives {"a":2,"b":3}.
            environmentAttributesJson.forEach { (key, value) ->
                put(key, value)
            }
        }
    }
}
