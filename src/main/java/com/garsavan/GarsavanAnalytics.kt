package com.garsavan

/**
 * Analytics functions of the Garsavan SDK, reached through [GarsavanSdk.Analytics].
 *
 * Payloads are JSON object strings; each event is queued and sent to the backend in a batch.
 */
interface GarsavanAnalytics {
    fun logCustomEvent(eventType: String, customPayloadJson: String?)

    fun logFullStateUpdateEvent(userStateAttributesJson: String)

    fun logImpressionEvent(
        value: Double,
        type: String,
        mediator: String,
        source: String,
        placement: String?,
        customPayloadJson: String?,
    )

    fun logInstallEvent(customPayloadJson: String?)

    fun logPartialStateUpdateEvent(userStateAttributesJson: String)

    fun logPurchaseEvent(
        productId: String,
        currencyCode: String,
        totalAmount: Double,
        status: String,
        errorCode: String?,
        referenceId: String?,
        customPayloadJson: String?,
    )

    fun logSessionStartEvent(customPayloadJson: String?)

    fun sendMockEvents()
}
