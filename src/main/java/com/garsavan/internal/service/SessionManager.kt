package com.garsavan.internal.service

import com.garsavan.internal.storage.LocalStorage
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the session count and the length of the last session (ms) in [storage], so they survive
 * restarts of the app.
 */
internal class SessionManager(
    private val storage: LocalStorage,
    private val timeProvider: TimeProvider,
) {
    private val mutex = Mutex()

    suspend fun getSessionCount(): Long = mutex.withLock { storage.getLong(KEY_SESSION_COUNT, 0L) }

    suspend fun getLastSessionLength(): Long = mutex.withLock { storage.getLong(KEY_LAST_SESSION_LENGTH, 0L) }

    /**
     * Ends the running session (its length runs from its start to the last activity) and starts a
     * new one.
     */
    suspend fun refreshSession() = mutex.withLock {
        val now = timeProvider.currentTimeMillis()
        val start = storage.getLong(KEY_SESSION_START, 0L)
        val lastActivity = storage.getLong(KEY_LAST_ACTIVITY, 0L)
        val length = if (start > 0L && lastActivity >= start) lastActivity - start else 0L
        storage.putLong(KEY_LAST_SESSION_LENGTH, length)
        storage.putLong(KEY_SESSION_COUNT, storage.getLong(KEY_SESSION_COUNT, 0L) + 1)
        storage.putLong(KEY_SESSION_START, now)
        storage.putLong(KEY_LAST_ACTIVITY, now)
    }

    suspend fun updateActivityTime() = mutex.withLock {
        storage.putLong(KEY_LAST_ACTIVITY, timeProvider.currentTimeMillis())
    }

    companion object {
        private const val KEY_SESSION_COUNT = "session_count"
        private const val KEY_SESSION_START = "session_start"
        private const val KEY_LAST_ACTIVITY = "session_last_activity"
        private const val KEY_LAST_SESSION_LENGTH = "last_session_length"
    }
}
