package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackSequentialCallDueToInitializationError
import com.garsavan.internal.repository.EventRepository

/**
 * Typed as suspend (String, String?, Boolean?, Boolean) -> Unit so it can be held as a lambda. It
 * forwards every argument unchanged.
 */
internal class RewardedCallTracker(
    private val eventRepository: EventRepository,
) : suspend (String, String?, Boolean?, Boolean) -> Unit {
    override suspend fun invoke(
        trackedAdUnitId: String,
        scenario: String?,
        beforeWindowExpiredSinceInitialization: Boolean?,
        timeoutAlreadyExecuted: Boolean,
    ) {
        eventRepository.trackSequentialCallDueToInitializationError(
            trackedAdUnitId,
            scenario,
            beforeWindowExpiredSinceInitialization,
            timeoutAlreadyExecuted
        )
    }
}
