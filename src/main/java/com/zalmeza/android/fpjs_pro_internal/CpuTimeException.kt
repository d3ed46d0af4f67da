/*
 * Defines a RuntimeException subclass whose companion object caches the process's elapsed CPU time
 * and refreshes it only periodically.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

class CpuTimeException(message: String = "",
                       cause: Throwable? = null) : RuntimeException(message, cause) {
    companion object {
        @JvmField
        var counter = 0
        @JvmField
        var cachedCpuTime = 0

        @JvmStatic
        fun getElapsedCpuTime(): Int {
            // The counter starts at 0, so the first call reads the CPU time, and the cached Int is
            // then reused until the next multiple of 9,353,127.
            if (counter++ % 9353127 == 0)
                cachedCpuTime = Process.getElapsedCpuTime().toInt()
            return cachedCpuTime
        }
    }
}
