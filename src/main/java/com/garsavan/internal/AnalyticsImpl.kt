/*
 * Turns the JSON-string analytics calls into repository calls that take parsed maps, and does all
 * parsing and dispatch asynchronously. Each public method returns as soon as it has launched a
 * coroutine, and this class sets no order between those coroutines. Optional payloads that fail to
 * parse become null and the event is still logged. The two state-update methods instead drop the
 * event and log a warning. Every parse error stays inside parseJsonMap.
 */
package com.garsavan.internal

import com.garsavan.GarsavanAnalytics
import com.garsavan.ads.internal.repository.logCustomEvent
import com.garsavan.ads.internal.repository.logFullStateUpdateEvent
import com.garsavan.ads.internal.repository.logImpressionEvent
import com.garsavan.ads.internal.repository.logInstallEvent
import com.garsavan.ads.internal.repository.logPartialStateUpdateEvent
import com.garsavan.ads.internal.repository.logPurchaseEvent
import com.garsavan.ads.internal.repository.logSessionStartEvent
import com.garsavan.ads.internal.repository.sendMockEvents
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Implementation of [GarsavanAnalytics].
 *
 * Every event is parsed and handed to the [EventRepository] in a coroutine launched on [scope].
 */
internal class AnalyticsImpl(
    private val scope: CoroutineScope,
    private val eventRepository: EventRepository,
) : GarsavanAnalytics {

    companion object {
        /**
         * Log tag for the dropped-event warnings below.
         */
        private const val TAG = "GarsavanAnalyticsImpl"
    }

    override fun logCustomEvent(
        eventType: String,
        customPayloadJson: String?,
    ) {
        // A payload such as "[1,2]" is valid JSON but not an object, so it arrives as null and the
        // event is still logged.
        scope.launch { eventRepository.logCustomEvent(eventType, customPayloadJson.parseJsonMap()) }
    }

    override fun logFullStateUpdateEvent(userStateAttributesJson: String) {
        scope.launch {
            val map = userStateAttributesJson.parseJsonMap()
            // "{}" parses to an empty map rather than null, so it is sent; "", "   " and "[]" are
            // dropped here.
            if (map == null) {
                GarsavanLogger.warn(
                    TAG,
                    "logFullStateUpdateEvent: failed to parse userStateAttributesJson='$userStateAttributesJson', event dropped",
                )
                // Ends only this coroutine; the caller has already returned.
                return@launch
            }
            eventRepository.logFullStateUpdateEvent(map)
        }
    }

    override fun logImpressionEvent(
        value: Double,
        type: String,
        mediator: String,
        source: String,
        placement: String?,
        customPayloadJson: String?,
    ) {
        scope.launch {
            // Only the payload is parsed; the other arguments pass through unchanged.
            eventRepository.logImpressionEvent(value, type, mediator, source, placement, customPayloadJson.parseJsonMap())
        }
    }

    override fun logInstallEvent(customPayloadJson: String?) {
        scope.launch { eventRepository.logInstallEvent(customPayloadJson.parseJsonMap()) }
    }

    override fun logPartialStateUpdateEvent(userStateAttributesJson: String) {
        scope.launch {
            // Same rule as the full update: the attributes must form a JSON object or nothing is
            // sent.
            val map = userStateAttributesJson.parseJsonMap()
            if (map == null) {
                GarsavanLogger.warn(
                    TAG,
                    "logPartialStateUpdateEvent: failed to parse userStateAttributesJson='$userStateAttributesJson', event dropped",
                )
                return@launch
            }
            eventRepository.logPartialStateUpdateEvent(map)
        }
    }

    override fun logPurchaseEvent(
        productId: String,
        currencyCode: String,
        totalAmount: Double,
        status: String,
        errorCode: String?,
        referenceId: String?,
        customPayloadJson: String?,
    ) {
        scope.launch {
            // Nullable errorCode and referenceId are forwarded as given, with no parsing or
            // checks.
            eventRepository.logPurchaseEvent(
                productId,
                currencyCode,
                totalAmount,
                status,
                errorCode,
                referenceId,
                customPayloadJson.parseJsonMap(),
            )
        }
    }

    override fun logSessionStartEvent(customPayloadJson: String?) {
        scope.launch { eventRepository.logSessionStartEvent(customPayloadJson.parseJsonMap()) }
    }

    override fun sendMockEvents() {
        // Takes no input, so there is nothing to parse.
        scope.launch { eventRepository.sendMockEvents() }
    }

    // Returns null for null, blank or non-object JSON input.
    private fun String?.parseJsonMap(): Map<String, JsonElement>? {
        // The blank check runs before parsing and smart-casts the receiver to String for the call
        // below.
        if (this.isNullOrBlank()) return null
        // Catches both a malformed-JSON parse failure and the IllegalArgumentException that
        // jsonObject throws for arrays or primitives, turning each into null.
        return runCatching {
            Json.parseToJsonElement(this).jsonObject
        }.getOrNull()
    }
}
