/*
 * Defines a serializable event record that adds ad, session, revenue and initialization fields to
 * the identity fields it overrides from BaseEvent. Only the five overridden fields,
 * garsavanUnitySdk, placementFormat and platform have no defaults, so every construction must
 * supply them, and every other field defaults to null. Because environmentAttributes is marked
 * transient, it is left out of the encoded form and comes back as null after decoding. A
 * handwritten toString renders the record as an indented brace block.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serial name Event is what kotlinx.serialization writes as the type discriminator when this
 * class is encoded polymorphically, so renaming it changes the encoded data.
 */
@Serializable
@SerialName("Event")
data class Event(
    override val eventType: String,
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    val garsavanUnitySdk: String,
    val customPayload: String? = null,
    val requestId: String? = null,
    val adLoadId: String? = null,
    val placementTag: String? = null,
    val sessionId: String? = null,
    val cpmFloorAdUnitId: String? = null,
    val adFormat: String? = null,
    val adSource: String? = null,
    val isFilled: Boolean? = null,
    val unfilledReason: String? = null,
    val winningBidValue: Double? = null,
    val totalAmount: Double? = null,
    val currencyCode: String? = null,
    val creativeId: String? = null,
    val isHoldout: Boolean? = null,
    val isInitSuccess: Boolean? = null,
    val latencyMillis: Long? = null,
    val message: String? = null,
    val isAdReady: Boolean? = null,
    val placementFormat: String?,
    val platform: String,
    val mediatorCountryCode: String? = null,
    @Transient
    override val environmentAttributes: EnvironmentAttributes? = null,
) : BaseEvent() {
    /**
     * Fields appear in their own order rather than declaration order, and environmentAttributes is
     * left out, so a new field shows up here only if it is added by hand.
     */
    override fun toString(): String {
        // trimMargin removes each line's leading whitespace and pipe, along with the first and
        // last blank lines, so a line such as '|    {' becomes '    {'.
        return """
            |    {
            |      eventType: ${this.eventType},
            |      eventId: ${this.eventId},
            |      appId: ${this.appId},
            |      garsavanUnitySdk: ${this.garsavanUnitySdk},
            |      customPayload: ${this.customPayload},
            |      requestId: ${this.requestId},
            |      adLoadId: ${this.adLoadId},
            |      placementTag: ${this.placementTag},
            |      sessionId: ${this.sessionId},
            |      cpmFloorAdUnitId: ${this.cpmFloorAdUnitId},
            |      adFormat: ${this.adFormat},
            |      adSource: ${this.adSource},
            |      isFilled: ${this.isFilled},
            |      unfilledReason: ${this.unfilledReason},
            |      winningBidValue: ${this.winningBidValue},
            |      eventTime: ${this.eventTime},
            |      userId: ${this.userId},
            |      totalAmount: ${this.totalAmount},
            |      currencyCode: ${this.currencyCode},
            |      creativeId: ${this.creativeId},
            |      isHoldout: ${this.isHoldout},
            |      isInitSuccess: ${this.isInitSuccess},
            |      latencyMillis: ${this.latencyMillis},
            |      message: ${this.message},
            |      isAdReady: ${this.isAdReady},
            |      placementFormat: ${this.placementFormat},
            |      platform: ${this.platform},
            |      mediatorCountryCode: ${this.mediatorCountryCode}
            |    }
        """.trimMargin()
    }
}
