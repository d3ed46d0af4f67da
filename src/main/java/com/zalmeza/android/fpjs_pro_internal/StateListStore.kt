/*
 * Keeps a list of signal bundles in StateStorage and saves the whole list again on each add.
 * Storage failures surface as LoadState.Empty, and add then saves nothing. The companion caches
 * uptime readings.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock

internal class StateListStore(
    private val storage: StateStorage
) {

    @Synchronized
    fun clear() {
        // Clearing is done by saving an empty list over the stored one.
        val newState = listOf<SignalBundle>()
        storage.save(newState)
    }

    @Synchronized
    fun add(bundle: SignalBundle) {
        // current() locks this same instance; because the lock is reentrant, the read and the save
        // that follows happen under one hold.
        val updated: Outcome<List<SignalBundle>, LoadState> = when (val state = current()) {
            is Success -> Success(state.value + listOf(bundle))
            is Failure -> state
        }
        when (updated) {
            is Success -> storage.save(updated.value)
            is Failure -> Unit
        }
    }

    @Synchronized
    fun current(): Outcome<List<SignalBundle>, LoadState> {
        return when (val state = storage.get()) {
            is Success -> state
            is Failure -> {
                val saved = state.error as StateStorage.Saved
                Failure(LoadState.Empty)
            }
        }
    }

    sealed class LoadState {
        object Empty: LoadState()
    }

    companion object {
        private const val UPTIME_MILLIS_RECALCULATE_FREQUENCY = 9312955

        @JvmField
        var uptimeCounter = 0

        @JvmField
        var cachedUptime = 0

        /*
        * The uptime is read from SystemClock only once every UPTIME_MILLIS_RECALCULATE_FREQUENCY calls,
        * the other calls return the cached value.
        */
        @JvmStatic
        fun currentUptimeMillis(): Int {
            // Because of the post-increment, the clock is read on call 1 (counter 0) and again on
            // call 9312956; the calls in between return the cached value.
            if (uptimeCounter++ % UPTIME_MILLIS_RECALCULATE_FREQUENCY == 0) {
                cachedUptime = SystemClock.uptimeMillis().toInt()
            }
            return cachedUptime
        }
    }
}
