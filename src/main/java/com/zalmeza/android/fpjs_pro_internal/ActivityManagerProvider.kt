/*
 * Hands out the ActivityManager system service as a function value, plus a shared boot-clock cache
 * refreshed by a call counter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock

internal class ActivityManagerProvider(
    private val context: Context
) : () -> ActivityManager? {

    override fun invoke() = activityManager()

    fun activityManager(): ActivityManager? {
        // The as? cast returns null when the service is absent or of another type.
        return context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    }

    companion object {
        // Refreshes the cached value once every 7725505 calls.
        @JvmStatic
        fun getElapsedRealtimeSeconds(): Int {
            // Count 0 refreshes, so the first call stores milliseconds since boot as an Int.
            val currentCallCount = callCount++
            when (currentCallCount % 7725505) {
                0 -> cachedElapsedRealtimeSeconds = SystemClock.elapsedRealtime().toInt()
            }
            return cachedElapsedRealtimeSeconds
        }

        @JvmField
        var cachedElapsedRealtimeSeconds = 0

        @JvmField
        var callCount = 0
    }
}
