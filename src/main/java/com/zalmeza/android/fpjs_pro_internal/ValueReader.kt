/*
 * Produces a version string from the ByteSource through a reflectively invoked runner that returns
 * an Outcome. getVersionResult wraps a ValueSupplier as a Function0, reuses or loads a cached
 * static Method and calls it with that function. The supplier throws CpuTimeException unless the
 * native library is loaded, and otherwise returns the source's version result. The companion also
 * keeps a call counter and a sampled Runtime total-memory value shared by all callers.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

class ValueReader(private val dataSource: ByteSource) {

    fun getVersionResult(): Outcome<String, Throwable> {
        val function: Function0<String> = ValueSupplier(this)
        val outcome: Outcome<String, Throwable>
        try {
            val cached = MethodCache.get(1944485796)
            val method = cached ?: MethodCache.load(
                786 - MotionEvent.axisFromString(""),
                52 - TextUtils.getOffsetBefore("", 0),
                (View.resolveSize(0, 0) + 52278).toChar(),
                879007582,
                false,
                "component9",
                arrayOf<Class<*>>(Long::class.java, Function0::class.java, Int::class.java, Any::class.java)
            )
            @Suppress("UNCHECKED_CAST")
            outcome = (method as Method).invoke(null, 0L, function, 1, null) as Outcome<String, Throwable>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        return outcome
    }

    private class ValueSupplier(private val phase: ValueReader) : Lambda<String>(0), Function0<String> {
        override fun invoke(): String {
            val source = ValueReader.dataSource(phase)
            // The native-library check runs on every invocation, before the source is queried.
            if (!NativeLibLoader.isNativeLibraryLoaded()) {
                throw CpuTimeException()
            }
            // !! turns a null version result into a NullPointerException inside the supplier.
            return source.getVersionResult()!!
        }
    }

    companion object {
        @JvmField
        var callCount = 0

        @JvmField
        var totalMemorySample = 0

        // Refreshes the sampled total memory once every 6090881 calls.
        @JvmStatic
        fun getTimestamps(): Int {
            // callCount starts at 0, so the first call samples; calls seeing counts 0, 6090881,
            // 12181762 and so on refresh the sample, and all others return the stored one.
            val count = callCount
            val remainder = count % 6090881
            callCount = count + 1
            if (remainder != 0) {
                return totalMemorySample
            }
            // toInt keeps only the low 32 bits of the byte count returned by totalMemory.
            totalMemorySample = Runtime.getRuntime().totalMemory().toInt()
            return totalMemorySample
        }

        @JvmStatic
        fun dataSource(reader: ValueReader): ByteSource {
            return reader.dataSource
        }
    }
}
