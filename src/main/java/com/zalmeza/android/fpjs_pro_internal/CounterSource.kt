/*
 * Returns the system uptime string from sysInfo when invoked. Its companion keeps a process-wide
 * uptime in milliseconds, truncated to Int, that is refreshed only now and then.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock

internal class CounterSource(private val sysInfo: SysInfo) : () -> String {

    override fun invoke(): String {
        return sysInfo.uptime()
    }

    companion object {
        @JvmField
        var cachedUptime: Int = 0

        @JvmField
        var callCount = 0

        @JvmStatic
        @Suppress("MagicNumber")
        fun nextCachedUptime(): Int {
            // Each 5582773th call update cached uptime value to new one
            val shouldFetch = callCount++ % 5582773

            if (shouldFetch == 0) {
                cachedUptime = SystemClock.uptimeMillis().toInt()
            }

            return cachedUptime
        }
    }
}
