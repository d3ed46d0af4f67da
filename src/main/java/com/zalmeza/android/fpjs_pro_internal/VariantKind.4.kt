/*
 * Defines a closed set of singleton variants whose bodies are all empty, so each value is told
 * apart only by identity and a `when` over VariantKind can be exhaustive. The nested CpuTimer
 * object holds shared mutable counters. cpuTime samples process CPU time and caches it between
 * samples. readCpuTime goes through emptyState, which advances a private seed and returns the
 * lazily held SharedInstance. No synchronization is used, so concurrent calls can interleave their
 * read-modify-write steps on these counters.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

sealed class VariantKind {

    object NinthState : VariantKind() {
    }

    object EmptyState : VariantKind() {
    }

    object PausedState : VariantKind() {
    }

    object ContextMenuState : VariantKind() {
    }

    object ClickState : VariantKind() {
    }

    object CopyState : VariantKind() {
    }

    object OpenState : VariantKind() {
    }

    object EntriesState : VariantKind() {
    }

    object FailedState : VariantKind() {
    }

    object NoneState : VariantKind() {
    }

    object CancelledState : VariantKind() {
    }

    object PendingState : VariantKind() {
    }

    object LoadedState : VariantKind() {
    }

    object QueuedState : VariantKind() {
    }

    object SuspendedState : VariantKind() {
    }

    object HiddenState : VariantKind() {
    }

    object MutedState : VariantKind() {
    }

    object ContextState : VariantKind() {
    }

    object MinimizedState : VariantKind() {
    }

    object LongClickState : VariantKind() {
    }

    object KeyboardState : VariantKind() {
    }

    object WaitingState : VariantKind() {
    }

    object ContextReady : VariantKind() {
    }

    object XhState : VariantKind() {
    }

    object FourthState : VariantKind() {
    }

    object GrantedState : VariantKind() {
    }

    object ExclusionState : VariantKind() {
    }

    object ParsingState : VariantKind() {
    }

    object TimedOutState : VariantKind() {
    }

    object SecondaryState : VariantKind() {
    }

    object PrimaryState : VariantKind() {
    }

    object StringState : VariantKind() {
    }

    object SeventhState : VariantKind() {
    }

    /**
     * CpuTimer is nested but does not extend VariantKind, so it is not one of the variants a
     * `when` must cover.
     */
    object CpuTimer {
        /**
         * Both counters are public and mutable, so outside code can overwrite the cached value or
         * reset readCount to make the next cpuTime call sample again.
         */
        var cpuTimeCache = 0
        var readCount = 0
        private var counterSeed = 1
        private var pivotValue = 0

        // Re-reads the process CPU time only once every 9110399 calls; otherwise returns the cached value.
        fun cpuTime(): Int {
            val count = readCount
            // Worked count: the first call sees readCount 0, gets remainder 0 and samples. Calls
            // that see 1 through 9110398 return the cache, and the call that sees 9110399 samples
            // again.
            val remainder = count % 9110399
            readCount = count + 1
            if (remainder != 0) {
                return cpuTimeCache
            }
            // getElapsedCpuTime returns milliseconds as a Long, and toInt keeps only its low 32
            // bits.
            cpuTimeCache = Process.getElapsedCpuTime().toInt()
            return cpuTimeCache
        }

        /**
         * Gets its SharedInstance from emptyState, which overwrites the pivotValue written here
         * before returning.
         */
        fun readCpuTime(): SharedInstance {
            val step = counterSeed + 43
            pivotValue = step % 128
            if (step % 2 != 0) {
                emptyState()
                throw NullPointerException()
            }
            return emptyState()
        }

        private fun emptyState(): SharedInstance {
            // Starting from an odd counterSeed, step is even, pivotValue is even and the new
            // counterSeed is odd again. The initial seed 1 gives step 58, pivotValue 58 and
            // counterSeed 177 % 128 = 49.
            var step = counterSeed + 57
            pivotValue = step % 128
            val lazyValue = lazySharedInstance().value
            // The cast throws at run time if the lazy value is null or not a SharedInstance.
            val instance = lazyValue as SharedInstance
            var nextStep = pivotValue + 119
            counterSeed = nextStep % 128
            return instance
        }
    }

    object RetryingState : VariantKind() {
    }

    object AutofillState : VariantKind() {
    }

    object BufferedState : VariantKind() {
    }

    object HeldState : VariantKind() {
    }

    object AltState : VariantKind() {
    }

    object ReplayingState : VariantKind() {
    }

    object SyncingState : VariantKind() {
    }

    object ThirdState : VariantKind() {
    }

    object ConnectingState : VariantKind() {
    }

    object DownloadingState : VariantKind() {
    }

    object ScrollState : VariantKind() {
    }

    object ActiveState : VariantKind() {
    }

    object InactiveState : VariantKind() {
    }

    object ArchivedState : VariantKind() {
    }
}
