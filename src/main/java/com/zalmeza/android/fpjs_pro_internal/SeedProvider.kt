/*
 * Exposes the Context's ContentResolver as a function value, and keeps a separate boot-clock cache
 * refreshed by its own call counter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.content.Context
import android.os.SystemClock

internal class SeedProvider(
    private val context: Context
) : () -> ContentResolver {

    override fun invoke(): ContentResolver = getContentResolver()

    fun getContentResolver(): ContentResolver = context.contentResolver

    companion object {
        // Refreshes the cached value once every 9111146 calls.
        @JvmStatic
        fun getBootElapsedSeconds(): Int {
            // Count 0 refreshes, so the first call stores milliseconds since boot narrowed to Int.
            // Later calls reuse that value until the count reaches the next multiple of the
            // period.
            val currentCallCount = callCount++
            when (currentCallCount % 9111146) {
                0 -> cachedBootElapsedSeconds = SystemClock.elapsedRealtime().toInt()
            }
            return cachedBootElapsedSeconds
        }

        @JvmField
        var cachedBootElapsedSeconds = 0

        @JvmField
        var callCount = 0
    }
}
