/*
 * Lists the names of all location providers from the source's LocationManager, and keeps a
 * CPU-time reading that is re-read only now and then.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ProviderListLoader(
    private val outer: LocationSource
) : Function1<SafeWithTimeoutProContext, List<String>> {

    override fun invoke(context: SafeWithTimeoutProContext): List<String> {
        val manager = outer.locationManager
        // allProviders is a platform list whose element nullability Kotlin cannot see, and
        // filterNotNull yields a List<String>.
        return manager.allProviders.filterNotNull()
    }

    companion object {
        @JvmField
        var cachedCpuTime = 0

        @JvmField
        var cpuTimeCounter = 0

        // Re-reads the CPU time only once per 9646843 calls; otherwise returns the cached value.
        @JvmStatic
        fun currentCpuTime(): Int {
            // The first call (count 0) reads a fresh value, because the old count is tested before
            // the increment.
            val shouldRefresh = (cpuTimeCounter++ % 9646843) == 0
            if (shouldRefresh) {
                // getElapsedCpuTime returns milliseconds as a Long, and toInt keeps only its low
                // 32 bits.
                cachedCpuTime = Process.getElapsedCpuTime().toInt()
            }
            return cachedCpuTime
        }
    }
}
