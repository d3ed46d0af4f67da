/*
 * Logs seven events through extension functions on EventRepository, one after another in a fixed
 * order: session start, install, purchase, impression, custom, partial state and full state. Each
 * call carries hard-coded values wrapped in JsonPrimitive, and sendAll is a suspend function, so
 * it must be called from a coroutine.
 */
package com.garsavan.unity_bridge

import com.garsavan.ads.internal.repository.logCustomEvent
import com.garsavan.ads.internal.repository.logFullStateUpdateEvent
import com.garsavan.ads.internal.repository.logImpressionEvent
import com.garsavan.ads.internal.repository.logInstallEvent
import com.garsavan.ads.internal.repository.logPartialStateUpdateEvent
import com.garsavan.ads.internal.repository.logPurchaseEvent
import com.garsavan.ads.internal.repository.logSessionStartEvent
import com.garsavan.internal.repository.EventRepository
import kotlinx.serialization.json.JsonPrimitive

/**
 * The object holds no state, so every call to sendAll logs the same seven events again.
 */
object MockEventsPayload {
    suspend fun sendAll(repository: EventRepository) {

        repository.logSessionStartEvent(
            mapOf(
                "debug" to JsonPrimitive(true),
                "source" to JsonPrimitive("manual_test")
            )
        )

        repository.logInstallEvent()

        repository.logPurchaseEvent(
            productId = "coins_100",
            currency = "USD",
            amount = 4.99,
            status = "success",
            referenceId = "order_123",
            customPayload = mapOf("coupon" to JsonPrimitive("NY2025"))
        )

        // These arguments are positional, so their meaning rests on the parameter order of
        // logImpressionEvent: a Double first, then four strings, then the extra map.
        repository.logImpressionEvent(
            0.025,
            "rewarded",
            "applovin",
            "unity_ads",
            "reward_screen",
            mapOf(
                "ad_unit" to JsonPrimitive("rewarded_01"),
                "country" to JsonPrimitive("US")
            )
        )

        repository.logCustomEvent(
            "levelCompleted",
            mapOf(
                "level" to JsonPrimitive(5),
                "difficulty" to JsonPrimitive("hard"),
                "timeSpentSec" to JsonPrimitive(123)
            )
        )

        // The partial update sends three keys, and the full update after it sends four, repeating
        // coins at the same value of 1500.
        repository.logPartialStateUpdateEvent(
            mapOf(
                "coins" to JsonPrimitive(1500),
                "lives" to JsonPrimitive(3),
                "vip" to JsonPrimitive(false)
            )
        )

        repository.logFullStateUpdateEvent(
            mapOf(
                "coins" to JsonPrimitive(1500),
                "gems" to JsonPrimitive(20),
                "level" to JsonPrimitive(5),
                "premium" to JsonPrimitive(false)
            )
        )
    }
}
