/*
 * Bundles four of the shared event fields into one plain data value.
 */
package com.garsavan.internal.backend.model

data class BaseEventParams(
    val eventId: String,
    val eventTime: Long,
    val appId: String,
    val userId: String
)
