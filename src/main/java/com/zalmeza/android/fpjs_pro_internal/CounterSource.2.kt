/*
 * Reads one location through Dispatcher using the collector's fetcher and turns it into a
 * LocationEntry for a fixed slot index. Instances are used as functions, so invoke only wraps
 * read. Both methods update two companion counters that every instance shares.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class CounterSource2(
    private val collector: LocationCollector,
    private val index: Int
) : (SafeWithTimeoutProContext) -> LocationEntry? {
    override fun invoke(context: SafeWithTimeoutProContext): LocationEntry? {
        phase = (dispatch + 69) % 128
        val entry = read(context)
        val current = dispatch
        // (a or b) shl 1 minus (a xor b) equals a plus b, so with dispatch 3 this gives (95 shl 1)
        // - 94 = 96, the same as 3 + 93.
        phase = (((current or 0x5d) shl 1) - (current xor 0x5d)) % 128
        return entry
    }

    fun read(context: SafeWithTimeoutProContext): LocationEntry? {
        val current = phase
        dispatch = ((current xor 0x13) + ((current and 0x13) shl 1)) % 128
        val args = arrayOf<Any?>(collector.fetcher)
        // The fetcher is the only argument passed to Dispatcher, and its result is cast to a
        // nullable Location. A null location goes on to buildEntry as it is.
        val location = Dispatcher.dispatch(
            Noise.value(),
            Noise.value(),
            362026865,
            args,
            Noise.value(),
            Noise.value(),
            -362026863
        ) as Location?
        context.checkInterruption()

        // The interruption check sits between the fetch and buildEntry. The provider key comes
        // from an encoded string, not from a provider name.
        val entry = collector.buildEntry(
            location = location,
            providerKey = EncodedStrings.ProviderKey.decodeString(),
            slot = index
        )
        val next = phase + 35
        dispatch = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return entry
    }

    companion object {
        private var phase: Int = 1
        private var dispatch: Int = 0
        @JvmField
        var bufferAttempt: Int = 0
        @JvmField
        var baseline: Int = 0

        // Refreshes the cached free-memory value once every 8308638 calls
        @JvmStatic
        fun sampleFreeMemory(): Int {
            // Counter 0 refreshes, so the first call reads the runtime. Counters 1 through 8308637
            // return the cached value, and counter 8308638 refreshes again. The Long free-memory
            // figure is truncated to Int.
            val current = bufferAttempt
            val step = current % 8308638
            bufferAttempt = current + 1
            if (step != 0) {
                return baseline
            }
            baseline = Runtime.getRuntime().freeMemory().toInt()
            return baseline
        }
    }
}
