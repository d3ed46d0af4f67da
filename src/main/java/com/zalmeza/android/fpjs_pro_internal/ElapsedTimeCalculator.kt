/*
 * Computes how old a location fix is in whole milliseconds, and keeps a thread id that is re-read
 * from the system only now and then.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.Process
import android.os.SystemClock
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ElapsedTimeCalculator(
    private val location: Location
) : Function1<SafeWithTimeoutProContext, Long> {

    override fun invoke(context: SafeWithTimeoutProContext): Long {
        val now = SystemClock.elapsedRealtimeNanos()
        val locationTime = location.elapsedRealtimeNanos
        // Both values count from boot on the same elapsed-realtime clock, so time spent asleep is
        // included in the difference.
        val diff = now - locationTime
        // Integer division truncates: a difference of 2,500,000 ns returns 2 ms.
        return diff / 1_000_000L
    }

    companion object {
        @JvmField
        var cachedThreadId = 0

        @JvmField
        var threadIdCounter = 0

        // Re-reads the thread id only once per 6936713 calls; otherwise returns the cached value.
        @JvmStatic
        fun currentThreadId(): Int {
            // Post-increment tests the old count, so the first call (count 0) takes a fresh
            // reading.
            val shouldRefresh = (threadIdCounter++ % 6936713) == 0
            if (shouldRefresh) {
                cachedThreadId = Process.myTid()
            }
            return cachedThreadId
        }
    }
}
