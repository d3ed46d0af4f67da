package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackSequentialCallDueToInitializationError
import com.garsavan.internal.repository.EventRepository

/** Forwards to the [EventRepository] sequential-call tracking extension. */
internal class InterstitialCallTracker(
    private val eventRepository: EventRepository,
) : suspend (String, String?, Boolean?, Boolean) -> Unit {
    override suspend fun invoke(
        trackedAdUnitId: String,
        scenario: String?,
        beforeWindowExpiredSinceInitialization: Boolean?,
        timeoutAlreadyExecuted: Boolean,
    ) {
        // Arguments are forwarded in order. A null scenario or null window flag is passed on
        // as-is, not replaced by a default.
        eventRepository.trackSequentialCallDueToInitializationError(
            trackedAdUnitId,
            scenario,
            beforeWindowExpiredSinceInitialization,
            timeoutAlreadyExecuted
        )
    }
}
