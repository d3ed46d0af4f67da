/*
 * Exposes EventRepository's sequential-call tracking extension as a four-argument suspend
 * function, forwarding adFormat, errorMsg, isInitSuccess and isHoldout in order.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackSequentialCallDueToInitializationError
import com.garsavan.internal.repository.EventRepository

internal class RewardedCallTracker(
    private val eventRepository: EventRepository,
) : suspend (String, String?, Boolean?, Boolean) -> Unit {
    override suspend fun invoke(
        adFormat: String,
        errorMsg: String?,
        isInitSuccess: Boolean?,
        isHoldout: Boolean,
    ) {
        // Nulls go through unchanged, and the call returns once the extension's suspending work
        // finishes.
        eventRepository.trackSequentialCallDueToInitializationError(
            adFormat,
            errorMsg,
            isInitSuccess,
            isHoldout
        )
    }
}
