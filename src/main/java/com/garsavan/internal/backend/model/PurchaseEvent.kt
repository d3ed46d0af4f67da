/*
 * Describes one purchase sent to the backend: product, currency, amount and status, with an
 * optional custom payload. The error code and reference id are null when they are absent.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

/**
 * The nullable fields default to null, so input that leaves them out still decodes; "purchase" is
 * the serial name.
 */
@Serializable
@SerialName("purchase")
data class PurchaseEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    val productId: String,
    val currency: String,
    val amount: Double,
    val status: String,
    val errorCode: String? = null,
    val referenceId: String? = null,
    override val customPayload: Map<String, JsonElement>? = null,
    // Not serialized
    @Transient
    override val environmentAttributes: EnvironmentAttributes? = null
) : CoreEvent() {
    // Always written, even when encoding of defaults is off
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    override val eventType = "purchase"
}
