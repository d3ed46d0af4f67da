package com.garsavan.internal.repository

import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.backend.model.BaseEventParams
import com.garsavan.internal.backend.model.CoreEvent
import com.garsavan.internal.backend.model.EnvironmentAttributes
import com.garsavan.internal.backend.model.Event
import com.garsavan.internal.backend.model.StateUpdateEvent
import com.garsavan.internal.backend.model.copyWith
import com.garsavan.internal.backend.model.correctPayloadStrings
import com.garsavan.internal.backend.model.truncate
import com.garsavan.internal.backend.model.validatePayload
import com.garsavan.internal.backend.model.withEnvironmentAttributes
import com.garsavan.internal.service.AttributesProvider
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.util.GarsavanLogger
import java.util.UUID

/**
 * Repository for managing event tracking operations
 * Centralizes shared fields and event creation logic
 * Enriches events with environment attributes before queueing them
 */
class EventRepository(
    private val eventsApiClient: EventsApiClient,
    private val appId: String,
    private val timeProvider: TimeProvider,
    private val userId: String,
    private val version: String,
    private val attributesProvider: AttributesProvider,
) {
    /**
     * Only CoreEvent and StateUpdateEvent carry payload strings to correct; any other BaseEvent is
     * returned unchanged, and a null customPayload stays null.
     */
    private fun correctEvent(event: BaseEvent): BaseEvent = when (event) {
        is CoreEvent -> event.copyWith(
            customPayload = event.customPayload?.let { correctPayloadStrings(it, event.eventType) },
        )
        is StateUpdateEvent -> event.copyWith(
            userStateAttributes = correctPayloadStrings(event.userStateAttributes, event.eventType),
        )
        else -> event
    }

    /**
     * Returns an error message, or null when the event is acceptable. Event types other than these
     * two never fail here.
     */
    private fun validateEvent(event: BaseEvent): String? = when (event) {
        is CoreEvent -> event.customPayload?.let { validatePayload(it, "customPayload") }
        is StateUpdateEvent -> validatePayload(event.userStateAttributes, "userStateAttributes")
        else -> null
    }

    /**
     * Creates base event parameters with shared fields
     * Ensures consistent eventId and timestamp across event types
     */
    internal fun createBaseEventParams(): BaseEventParams {
        // Each call draws a new random eventId and reads the clock again, so two calls never share
        // an eventId.
        return BaseEventParams(
            eventId = UUID.randomUUID().toString(),
            eventTime = timeProvider.currentTimeMillis(),
            appId = appId,
            userId = userId,
        )
    }

    /**
     * Creates an Event with provided parameters.
     * String fields are truncated before being placed in the event.
     */
    fun createEvent(
        eventType: String,
        // Placement fields
        requestId: String? = null,
        adLoadId: String? = null,
        placementTag: String? = null,
        sessionId: String? = null,
        cpmFloorAdUnitId: String? = null,
        adFormat: String? = null,
        adSource: String? = null,
        isFilled: Boolean? = null,
        unfilledReason: String? = null,
        winningBidValue: Double? = null,
        totalAmount: Double? = null,
        // SDK fields
        customPayload: String? = null,
        creativeId: String? = null,
        isHoldout: Boolean? = null,
        // Diagnostics fields
        isInitSuccess: Boolean? = null,
        latencyMillis: Long? = null,
        message: String? = null,
        isAdReady: Boolean? = null,
        placementFormat: String? = null,
        mediatorCountryCode: String? = null,
    ): Event {
        // eventId and timestamp are generated here directly rather than through
        // createBaseEventParams. Currency and platform are fixed values that no caller can
        // override.
        return Event(
            eventType = eventType,
            eventId = UUID.randomUUID().toString(),
            appId = appId,
            eventTime = timeProvider.currentTimeMillis(),
            userId = userId,
            garsavanUnitySdk = version,
            // Placement fields (nullable, optional — truncated for safety)
            customPayload = customPayload?.truncate(),
            requestId = requestId?.truncate(),
            adLoadId = adLoadId?.truncate(),
            placementTag = placementTag?.truncate(),
            sessionId = sessionId?.truncate(),
            cpmFloorAdUnitId = cpmFloorAdUnitId?.truncate(),
            adFormat = adFormat?.truncate(),
            adSource = adSource?.truncate(),
            isFilled = isFilled,
            unfilledReason = unfilledReason?.truncate(),
            winningBidValue = winningBidValue,
            totalAmount = totalAmount,
            currencyCode = "USD",
            // SDK fields (nullable, optional)
            creativeId = creativeId?.truncate(),
            isHoldout = isHoldout,
            // Diagnostics fields (nullable, optional)
            isInitSuccess = isInitSuccess,
            latencyMillis = latencyMillis,
            message = message?.truncate(),
            isAdReady = isAdReady,
            placementFormat = placementFormat?.truncate(),
            platform = "android",
            mediatorCountryCode = mediatorCountryCode,
        )
    }

    /**
     * Gets environment attributes from the attributes provider
     */
    internal suspend fun getEnvironmentAttributes(): EnvironmentAttributes {
        // queueEvent calls this for every event, so each event gets the attributes current at
        // queue time.
        return attributesProvider.get()
    }

    /**
     * Queues an event.
     * Enriches the event with current environment attributes, validates and corrects
     * its payload and updates the activity time before handing it to the API client.
     *
     * Validation failures are returned as a failed `Result` instead of being thrown;
     * the event is dropped and an error is logged.
     */
    suspend fun queueEvent(event: BaseEvent): Result<Boolean> {
        // Enrich event with environment attributes
        val envAttrs = getEnvironmentAttributes()
        // Enrichment comes before validation, so the checks run on the event exactly as it will be
        // corrected and sent.
        val enrichedEvent = event.withEnvironmentAttributes(envAttrs)

        // Validate the fully enriched event before sending
        val validationError = validateEvent(enrichedEvent)
        // A rejected event returns here, before the activity time is updated and before it reaches
        // the API client.
        if (validationError != null) {
            GarsavanLogger.error(TAG, "Event dropped: $validationError")
            return Result.failure(IllegalArgumentException(validationError))
        }

        // Correction runs only on events that have already passed validation, so it never rescues
        // a payload that failed the checks.
        val correctedEvent = correctEvent(enrichedEvent)

        // Auto-update activity time
        updateActivityTime()

        // The API client's Result is passed back to the caller as is.
        return eventsApiClient.queueEvent(correctedEvent)
    }

    /**
     * Refreshes session state through the attributes provider
     */
    internal suspend fun refreshSession() {
        attributesProvider.refreshSession()
    }

    /**
     * Updates the timestamp of the last user activity in the session.
     * Called automatically by queueEvent().
     */
    internal suspend fun updateActivityTime() {
        attributesProvider.updateActivityTime()
    }

    /**
     * Diagnostics event — fired when SDK initialization is attempted
     */
    suspend fun trackSdkInitializeAttempt(): Result<Boolean> {
        // Only the shared fields are set; every optional field stays null.
        val event = createEvent(eventType = "sdkInitializeAttempt")
        return queueEvent(event)
    }

    /**
     * Diagnostics event — fired when SDK initialization fails
     */
    suspend fun trackSdkInitializeFailed(message: String): Result<Boolean> {
        // isInitSuccess is always false for this event type, and the message is truncated by
        // createEvent.
        val event = createEvent(
            eventType = "sdkInitializeFailed",
            isInitSuccess = false,
            message = message,
        )
        return queueEvent(event)
    }

    companion object {
        private const val TAG = "GarsavanAnalytics"
    }
}
