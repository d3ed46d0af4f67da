package com.garsavan.ads.internal.repository

import com.garsavan.internal.backend.model.CustomEvent
import com.garsavan.internal.backend.model.FullStateUpdateEvent
import com.garsavan.internal.backend.model.ImpressionEvent
import com.garsavan.internal.backend.model.InstallEvent
import com.garsavan.internal.backend.model.PartialStateUpdateEvent
import com.garsavan.internal.backend.model.PurchaseEvent
import com.garsavan.internal.backend.model.SessionStartEvent
import com.garsavan.internal.repository.EventRepository
import com.garsavan.unity_bridge.MockEventsPayload
import kotlinx.serialization.json.JsonElement

/**
 * Convenience extension functions for EventRepository.
 * 
 * These provide typed, convenient methods for common event types while
 * still using the type-safe event system underneath.
 */

/**
 * Logs a custom event with type-safe parameters.
 * @param eventType The event type (must contain only letters, camelCase)
 * @param properties Optional JSON elements for additional event properties
 */
suspend fun EventRepository.logCustomEvent(
    eventType: String, 
    properties: Map<String, JsonElement>? = null
): Result<Boolean> {
    // The pattern needs at least one ASCII letter, so an empty string, digits, underscores, spaces
    // or non-ASCII letters all fail. Letter case is not checked, so "ALLCAPS" passes as well as
    // "levelUp". A failing name throws IllegalArgumentException before anything is built or
    // queued.
    require(eventType.matches(Regex("^[a-zA-Z]+$"))) {
        "Custom eventType must contain only letters (camelCase)"
    }
    
    // Base fields are taken once per call, so eventId, appId, eventTime and userId all come from
    // this one snapshot. Reusing a snapshot across two events would give both the same eventId.
    val base = createBaseEventParams()
    // A null properties map is passed through as null, not as an empty map.
    val event = CustomEvent(
        eventType = eventType,
        eventId = base.eventId,
        appId = base.appId,
        eventTime = base.eventTime,
        userId = base.userId,
        customPayload = properties
    )
    
    // The Result from queueEvent is returned unchanged. Success means the event was handed to the
    // queue, not that it was delivered.
    return queueEvent(event)
}

/**
 * Logs a full state update event with user attributes.
 * @param attributes Complete user state as JsonElements
 */
suspend fun EventRepository.logFullStateUpdateEvent(
    attributes: Map<String, JsonElement>
): Result<Boolean> {
    val base = createBaseEventParams()
    val event = FullStateUpdateEvent(
        eventId = base.eventId,
        appId = base.appId,
        eventTime = base.eventTime,
        userId = base.userId,
        userStateAttributes = attributes
    )
    
    return queueEvent(event)
}

/**
 * Logs an impression (ad view) event.
 * @param value Revenue amount from the impression
 * @param type Ad type (interstitial, rewarded, etc.)
 * @param mediator Mediation platform name
 * @param source Ad source/network
 * @param placement Placement identifier
 * @param customPayload Additional custom properties
 */
suspend fun EventRepository.logImpressionEvent(
    value: Double,
    type: String,
    mediator: String,
    source: String,
    placement: String? = null,
    customPayload: Map<String, JsonElement>? = null
): Result<Boolean> {
    val base = createBaseEventParams()
    val event = ImpressionEvent(
        eventId = base.eventId,
        appId = base.appId,
        eventTime = base.eventTime,
        userId = base.userId,
        value = value,
        type = type,
        mediator = mediator,
        source = source,
        placement = placement,
        customPayload = customPayload
    )
    
    return queueEvent(event)
}

/**
 * Logs an install event.
 * @param customPayload Additional custom properties
 */
suspend fun EventRepository.logInstallEvent(
    customPayload: Map<String, JsonElement>? = null
): Result<Boolean> {
    val base = createBaseEventParams()
    // appVersion is read from the environment when this call runs, not when the install happened.
    val environmentAttrs = getEnvironmentAttributes()
    val event = InstallEvent(
        eventId = base.eventId,
        appId = base.appId,
        eventTime = base.eventTime,
        userId = base.userId,
        appVersion = environmentAttrs.appVersion,
        customPayload = customPayload
    )
    
    return queueEvent(event)
}

/**
 * Logs a partial state update event with specific user attributes.
 * @param attributes Partial user state as JsonElements
 */
suspend fun EventRepository.logPartialStateUpdateEvent(
    attributes: Map<String, JsonElement>
): Result<Boolean> {
    val base = createBaseEventParams()
    val event = PartialStateUpdateEvent(
        eventId = base.eventId,
        appId = base.appId,
        eventTime = base.eventTime,
        userId = base.userId,
        userStateAttributes = attributes
    )
    
    return queueEvent(event)
}

/**
 * Logs a purchase event.
 * @param productId The product identifier
 * @param currency Currency code (USD, EUR, etc.)
 * @param amount Purchase amount
 * @param status Purchase status (success, failed, cancelled, etc.)
 * @param errorCode Error code if purchase failed
 * @param referenceId Transaction reference ID
 * @param customPayload Additional custom properties
 */
suspend fun EventRepository.logPurchaseEvent(
    productId: String,
    currency: String,
    amount: Double,
    status: String,
    errorCode: String? = null,
    referenceId: String? = null,
    customPayload: Map<String, JsonElement>? = null
): Result<Boolean> {
    val base = createBaseEventParams()
    val event = PurchaseEvent(
        eventId = base.eventId,
        appId = base.appId,
        eventTime = base.eventTime,
        userId = base.userId,
        productId = productId,
        currency = currency,
        amount = amount,
        status = status,
        errorCode = errorCode,
        referenceId = referenceId,
        customPayload = customPayload
    )
    
    return queueEvent(event)
}

/**
 * Logs a session start event.
 * @param customPayload Additional custom properties
 */
suspend fun EventRepository.logSessionStartEvent(
    customPayload: Map<String, JsonElement>? = null
): Result<Boolean> {
    val base = createBaseEventParams()
    val event = SessionStartEvent(
        eventId = base.eventId,
        appId = base.appId,
        eventTime = base.eventTime,
        userId = base.userId,
        customPayload = customPayload
    )
    
    // The base fields were already captured above, so this event carries values read before the
    // session refresh. queueEvent runs only after the refresh. Moving createBaseEventParams below
    // this call, or queueing first, changes which state the event sees.
    refreshSession()
    return queueEvent(event)
}

/**
 * Sends mock events for initial testing/debugging.
 * This is a convenience method that delegates to MockEventsPayload.
 */
suspend fun EventRepository.sendMockEvents() {
    // All mock events are queued through this same repository instance, and nothing is returned to
    // the caller.
    MockEventsPayload.sendAll(this)
}

/**
 * Tracks an ad click event.
 * @param requestId Ad request ID
 * @param adLoadId Ad load ID
 * @param placementTag Placement identifier
 * @param cpmFloorAdUnitId Ad unit ID for CPM floor
 * @param adFormat Ad format (banner, interstitial, etc.)
 * @param source Ad source/network
 * @param creativeId Creative ID
 * @param isHoldout Whether this is a holdout test
 * @param isInitSuccess Whether ad initialization was successful
 */
suspend fun EventRepository.trackAdClicked(
    requestId: String?,
    adLoadId: String?,
    placementTag: String?,
    cpmFloorAdUnitId: String?,
    adFormat: String?,
    source: String?,
    creativeId: String?,
    isHoldout: Boolean,
    isInitSuccess: Boolean?
): Result<Boolean> {
    // trackAdClicked and trackAdHidden send identical fields and differ only in the event name.
    // The `source` parameter is renamed to adSource.
    val event = createEvent(
        eventType = "adClicked",
        requestId = requestId,
        adLoadId = adLoadId,
        placementTag = placementTag,
        cpmFloorAdUnitId = cpmFloorAdUnitId,
        adFormat = adFormat,
        adSource = source,
        creativeId = creativeId,
        isHoldout = isHoldout,
        isInitSuccess = isInitSuccess
    )
    
    return queueEvent(event)
}

/**
 * Tracks an ad hidden event.
 * @param requestId Ad request ID
 * @param adLoadId Ad load ID
 * @param placementTag Placement identifier
 * @param cpmFloorAdUnitId Ad unit ID for CPM floor
 * @param adFormat Ad format (banner, interstitial, etc.)
 * @param source Ad source/network
 * @param creativeId Creative ID
 * @param isHoldout Whether this is a holdout test
 * @param isInitSuccess Whether ad initialization was successful
 */
suspend fun EventRepository.trackAdHidden(
    requestId: String?,
    adLoadId: String?,
    placementTag: String?,
    cpmFloorAdUnitId: String?,
    adFormat: String?,
    source: String?,
    creativeId: String?,
    isHoldout: Boolean,
    isInitSuccess: Boolean?
): Result<Boolean> {
    val event = createEvent(
        eventType = "adHidden",
        requestId = requestId,
        adLoadId = adLoadId,
        placementTag = placementTag,
        cpmFloorAdUnitId = cpmFloorAdUnitId,
        adFormat = adFormat,
        adSource = source,
        creativeId = creativeId,
        isHoldout = isHoldout,
        isInitSuccess = isInitSuccess
    )
    
    return queueEvent(event)
}

/**
 * Tracks ad revenue event.
 * @param requestId Ad request ID
 * @param adLoadId Ad load ID
 * @param placementTag Placement identifier
 * @param cpmFloorAdUnitId Ad unit ID for CPM floor
 * @param adFormat Ad format (banner, interstitial, etc.)
 * @param source Ad source/network
 * @param totalAmount Revenue amount
 * @param creativeId Creative ID
 * @param isHoldout Whether this is a holdout test
 * @param isInitSuccess Whether ad initialization was successful
 */
suspend fun EventRepository.trackAdRevenue(
    requestId: String?,
    adLoadId: String?,
    placementTag: String?,
    cpmFloorAdUnitId: String?,
    adFormat: String?,
    source: String?,
    totalAmount: Double?,
    creativeId: String?,
    isHoldout: Boolean,
    isInitSuccess: Boolean?,
    placementFormat: String?,
    mediatorCountryCode: String?
): Result<Boolean> {
    // totalAmount is sent under the name "estimatedAdRevenue". A null amount is passed through
    // unchanged rather than replaced with zero.
    val event = createEvent(
        eventType = "estimatedAdRevenue",
        requestId = requestId,
        adLoadId = adLoadId,
        placementTag = placementTag,
        cpmFloorAdUnitId = cpmFloorAdUnitId,
        adFormat = adFormat,
        adSource = source,
        totalAmount = totalAmount,
        creativeId = creativeId,
        isHoldout = isHoldout,
        isInitSuccess = isInitSuccess,
        placementFormat = placementFormat,
        mediatorCountryCode = mediatorCountryCode
    )
    
    return queueEvent(event)
}

/**
 * Tracks when ad show fails.
 * @param requestId Ad request ID
 * @param adLoadId Ad load ID
 * @param adFormat Ad format (banner, interstitial, etc.)
 * @param source Ad source/network
 * @param creativeId Creative ID
 * @param isHoldout Whether this is a holdout test
 * @param isInitSuccess Whether ad initialization was successful
 * @param errorMsg Error message describing why the ad failed to show
 * @param cpmFloorAdUnitId Ad unit ID for CPM floor
 */
suspend fun EventRepository.trackAdShowFailed(
    requestId: String?,
    adLoadId: String?,
    adFormat: String?,
    source: String?,
    creativeId: String?,
    isHoldout: Boolean,
    isInitSuccess: Boolean?,
    errorMsg: String?,
    cpmFloorAdUnitId: String?
): Result<Boolean> {
    // errorMsg goes into unfilledReason, the same field trackSequentialCall uses. No placementTag is
    // passed here.
    val event = createEvent(
        eventType = "adShowFailed",
        requestId = requestId,
        adLoadId = adLoadId,
        cpmFloorAdUnitId = cpmFloorAdUnitId,
        adFormat = adFormat,
        adSource = source,
        unfilledReason = errorMsg,
        creativeId = creativeId,
        isHoldout = isHoldout,
        isInitSuccess = isInitSuccess
    )
    
    return queueEvent(event)
}

/**
 * Tracks when ad show fails due to initialization error.
 * @param adFormat Ad format (banner, interstitial, etc.)
 * @param errorMsg Error message describing the initialization failure
 * @param isInitSuccess Whether ad initialization was successful
 * @param isHoldout Whether this is a holdout test
 */
suspend fun EventRepository.trackAdShowFailedDueToInitializationError(
    adFormat: String?,
    errorMsg: String?,
    isInitSuccess: Boolean?,
    isHoldout: Boolean
) {
    // trackAdShowFailed takes no placementTag, so none is sent. The other ad identifiers are
    // passed as null and only format, error text and the two flags carry data.
    trackAdShowFailed(
        requestId = null,
        adLoadId = null,
        adFormat = adFormat,
        source = null,
        creativeId = null,
        isHoldout = isHoldout,
        isInitSuccess = isInitSuccess,
        errorMsg = errorMsg,
        cpmFloorAdUnitId = null
    )
}

/**
 * Tracks sequential call events.
 * @param requestId Ad request ID
 * @param adLoadId Ad load ID
 * @param placementTag Placement identifier
 * @param adFormat Ad format (banner, interstitial, etc.)
 * @param adSource Ad source/network
 * @param cpmFloorAdUnitId Ad unit ID for CPM floor
 * @param isFilled Whether the ad request was filled
 * @param unfilledReason Reason the request was not filled
 * @param winningBidValue Value of the winning bid
 * @param creativeId Creative ID
 * @param isHoldout Whether this is a holdout test
 * @param isInitSuccess Whether ad initialization was successful
 * @param latencyMillis Latency in milliseconds
 */
suspend fun EventRepository.trackSequentialCall(
    requestId: String?,
    adLoadId: String?,
    placementTag: String?,
    adFormat: String?,
    adSource: String?,
    cpmFloorAdUnitId: String?,
    isFilled: Boolean,
    unfilledReason: String?,
    winningBidValue: Double?,
    creativeId: String?,
    isHoldout: Boolean,
    isInitSuccess: Boolean?,
    latencyMillis: Long?,
    placementFormat: String?,
    mediatorCountryCode: String?
): Result<Boolean> {
    // The event name is fixed and differs from the function name, so backend queries must use the
    // literal below.
    val event = createEvent(
        eventType = "applovinBidFloor",
        requestId = requestId,
        adLoadId = adLoadId,
        placementTag = placementTag,
        cpmFloorAdUnitId = cpmFloorAdUnitId,
        adFormat = adFormat,
        adSource = adSource,
        isFilled = isFilled,
        unfilledReason = unfilledReason,
        winningBidValue = winningBidValue,
        creativeId = creativeId,
        isHoldout = isHoldout,
        isInitSuccess = isInitSuccess,
        latencyMillis = latencyMillis,
        placementFormat = placementFormat,
        mediatorCountryCode = mediatorCountryCode
    )
    
    return queueEvent(event)
}

/**
 * Tracks sequential call failure due to initialization error.
 * @param adFormat Ad format (banner, interstitial, etc.)
 * @param errorMsg Error message describing the initialization failure
 * @param isInitSuccess Whether ad initialization was successful
 * @param isHoldout Whether this is a holdout test
 */
suspend fun EventRepository.trackSequentialCallDueToInitializationError(
    adFormat: String?,
    errorMsg: String?,
    isInitSuccess: Boolean?,
    isHoldout: Boolean
) {
    // Both wrappers return Unit, so the Result from queueEvent is dropped and callers cannot tell
    // whether the event was queued. Here isFilled is forced to false and the error text becomes
    // unfilledReason. adFormat is also reused as placementFormat, so both fields hold the same
    // value. All request, source and timing fields are null because no ad request took place.
    trackSequentialCall(
        requestId = null,
        adLoadId = null,
        placementTag = null,
        adFormat = adFormat,
        adSource = null,
        cpmFloorAdUnitId = null,
        isFilled = false,
        unfilledReason = errorMsg,
        winningBidValue = null,
        creativeId = null,
        isHoldout = isHoldout,
        isInitSuccess = isInitSuccess,
        latencyMillis = null,
        placementFormat = adFormat,
        mediatorCountryCode = null
    )
}
