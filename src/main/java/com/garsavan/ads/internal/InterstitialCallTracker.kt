package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackSequentialCallDueToInitializationError
import com.garsavan.internal.repository.EventRepository

/** Forwards to the [EventRepository] sequential-call tracking extension. */
internal class InterstitialCallTracker(
    private val eventRepository: EventRepository,
) : suspend (String, String?, Boolean?, Boolean) -> Unit {
    override suspend fun invoke(
        adFormat: String,
        errorMsg: String?,
        isInitSuccess: Boolean?,
        isHoldout: Boolean,
    ) {
        // Arguments are forwarded in order. A null errorMsg or null isInitSuccess is passed on
        // as-is, not replaced by a default.
        eventRepository.trackSequentialCallDueToInitializationError(
            adFormat,
            errorMsg,
            isInitSuccess,
            isHoldout
        )
    }
}
