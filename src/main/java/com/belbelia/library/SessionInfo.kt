/*
 * Immutable value holding one session's identity, timing, foreground state and pre-crash event
 * count.
 */
package com.belbelia.library

data class SessionInfo(
    val sessionId: String,
    val sessionStartTime: Long,
    val sessionDurationMs: Long,
    val isInForeground: Boolean,
    val eventsBeforeCrash: Int,
    val appWasInBackground: Boolean
)
