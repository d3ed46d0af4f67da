/*
 * Walks every provider the collector's fetcher reports, asks each one for its current location,
 * and appends each entry buildEntry returns to a list the caller owns. A provider's fetch is
 * captured as an Outcome, passed through a reflectively loaded converter, then resolved to a
 * location or null. Interruption is checked before each fetch and again before each add. The
 * companion counters are shared by all instances.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.text.TextUtils
import android.view.Gravity
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.lang.reflect.Method

internal class ProviderScan(
    private val collector: LocationCollector,
    private val slot: Int,
    private val entries: MutableList<LocationEntry>
) : (SafeWithTimeoutProContext) -> Unit {
    override fun invoke(context: SafeWithTimeoutProContext) {
        val seed = branchSeed
        branchState = ((seed xor 0x61) + ((seed and 0x61) shl 1)) % 128
        scan(context)
        branchState = (branchSeed + 123) % 128
    }

    fun scan(context: SafeWithTimeoutProContext) {
        val seed = branchSeed
        val mixed = (seed xor 0x4b) + ((seed and 0x4b) shl 1)
        branchState = mixed % 128
        if (mixed % 2 != 0) {
            collector.fetcher.getAllProviders().iterator()
            throw NullPointerException()
        }
        collector.fetcher.getAllProviders().forEach { provider ->
            branchSeed = (branchState + 109) % 128
            context.checkInterruption()

            // runCatching keeps a provider that throws as a Failure, so its error reaches the
            // converter instead of leaving the loop directly.
            val outcome =
                runCatching {
                    collector.fetcher.getCurrentLocationForProvider(provider).also {
                        val state = branchState
                        branchSeed = (((state or 0x23) shl 1) - (state xor 0x23)) % 128
                    }
                }.toOutcome()

            // The conversion method is looked up by name unless it is already cached
            @Suppress("UNCHECKED_CAST")
            val converted = try {
                // The converter is a static method taking one Outcome and is invoked with a null
                // receiver. Its result is cast unchecked to an Outcome of nullable Location.
                val method = MethodCache.cached(-823294480) ?: MethodCache.load(
                    1148 - Gravity.getAbsoluteGravity(0, 0),
                    51 - TextUtils.indexOf("", '0'),
                    (28075 - (android.os.Process.getThreadPriority(0) + 20 shr 6)).toChar(),
                    -1989186294,
                    false,
                    "setPivotYN16904",
                    arrayOf<Class<*>>(Outcome::class.java)
                )
                (method as Method).invoke(null, outcome) as Outcome<Location?, Throwable>
            } catch (e: Throwable) {
                // Reflection wraps the converter's own exception in InvocationTargetException, so
                // its cause is rethrown to surface the original error. Errors without a cause are
                // rethrown as they are.
                throw e.cause ?: e
            }

            // The provider name itself is the key here, unlike CounterSource2, which uses an
            // encoded key.
            val entry = collector.buildEntry(
                location = converted.resolveValue(null),
                providerKey = provider,
                slot = slot
            )

            context.checkInterruption()
            // Only non-null entries are added, and only once the second interruption check has
            // returned.
            entry?.let {
                branchSeed = (branchState + 9) % 128
                entries.add(it)
                branchSeed = (branchState + 119) % 128
            }
        }
    }

    private companion object {
        var branchState: Int = 0
        var branchSeed: Int = 1
    }

}
