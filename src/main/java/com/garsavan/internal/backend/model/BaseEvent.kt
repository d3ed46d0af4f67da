/*
 * Sealed, serializable root declaring the identity, timing, user and environment fields that each
 * event subtype overrides.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
sealed class BaseEvent {
    abstract val eventType: String
    abstract val eventId: String
    abstract val appId: String
    abstract val eventTime: Long
    abstract val userId: String
    abstract val environmentAttributes: EnvironmentAttributes?
}
