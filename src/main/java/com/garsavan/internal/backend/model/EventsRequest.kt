/*
 * Holds a batch of events whose JSON encoding is done by EventsRequestSerializer; toString prints
 * the events joined by commas and newlines.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable(EventsRequestSerializer::class)
data class EventsRequest(
    val events: List<BaseEvent>,
) {
    override fun toString(): String {
        return """
            |EventsRequest:
            |  events: [
            |${events.joinToString(",\n") { it.toString() }}
            |  ]
        """.trimMargin()
    }
}
