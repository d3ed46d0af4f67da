/*
 * Serializable time units, limited to second, minute and hour.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
enum class TimeUnit {
    SECOND,
    MINUTE,
    HOUR,
}
