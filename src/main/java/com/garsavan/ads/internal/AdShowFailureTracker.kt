package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackAdShowFailedDueToInitializationError
import com.garsavan.internal.repository.EventRepository

/** Forwards to the [EventRepository] ad-show-failed tracking extension. */
internal class AdShowFailureTracker(
    private val eventRepository: EventRepository,
) : suspend (String, String?, Boolean?, Boolean) -> Unit {
    override suspend fun invoke(
        adFormat: String,
        errorMsg: String?,
        isInitSuccess: Boolean?,
        isHoldout: Boolean,
    ) {
        // Nullable errorMsg and isInitSuccess are passed through untouched. This forwards to the
        // ad-show-failed extension, not the sequential-call one.
        eventRepository.trackAdShowFailedDueToInitializationError(
            adFormat,
            errorMsg,
            isInitSuccess,
            isHoldout
        )
    }
}
