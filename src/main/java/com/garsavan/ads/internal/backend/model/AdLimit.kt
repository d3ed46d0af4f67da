package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

/**
 * At most [limit] shows within [amount] [unit]s.
 */
@Serializable
internal data class AdLimit(
    val amount: Int?,
    val limit: Int?,
    val unit: TimeUnit,
)
