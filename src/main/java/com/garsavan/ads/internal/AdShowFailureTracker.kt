package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackAdShowFailedDueToInitializationError
import com.garsavan.internal.repository.EventRepository

/** Forwards to the [EventRepository] ad-show-failed tracking extension. */
internal class AdShowFailureTracker(
    private val eventRepository: EventRepository,
) : suspend (String, String?, Boolean?, Boolean) -> Unit {
    override suspend fun invoke(
        trackedAdUnitId: String,
        scenario: String?,
        beforeWindowExpiredSinceInitialization: Boolean?,
        timeoutAlreadyExecuted: Boolean,
    ) {
        // Nullable scenario and window flag are passed through untouched. This forwards to the
        // ad-show-failed extension, not the sequential-call one.
        eventRepository.trackAdShowFailedDueToInitializationError(
            trackedAdUnitId,
            scenario,
            beforeWindowExpiredSinceInitialization,
            timeoutAlreadyExecuted
        )
    }
}
