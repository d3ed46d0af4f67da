/*
 * Gathers a list of signal names and resolves them through a ByteSource, returning the result
 * wrapped in an Outcome. Each collector holds a byte source and a lazily computed list of names,
 * and the static helpers read these back. byteSourceOf reaches the byte source by going through
 * dispatch. collectNames builds a closure that reads both values, checks that the native library
 * is loaded and calls resolve, then runs that closure through a method it finds by reflection.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.graphics.ImageFormat
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

/**
 * Resolves the lazily provided signal names through a [ByteSource].
 */
class DeviceSignalCollector(
    private val byteSource: ByteSource,
    lazyCache: Lazy<List<String>>
) {
    /**
     * The helpers are marked JvmStatic so they can also be called as plain static methods on the
     * class.
     */
    companion object {
        @JvmStatic
        fun buildArgs(context: Context, first: Int, second: Int, third: Int): Array<Any?> {
            // The context and the three ints are packed in this order and passed to dispatch as a
            // whole, and the result is cast to an array.
            val args = arrayOf<Any?>(context, first, second, third)
            val leadNoise = NoiseSource.next()
            val tailNoise = NoiseSource.next()
            @Suppress("UNCHECKED_CAST")
            return dispatch(
                args, leadNoise, NoiseSource.next(), 1929393476, NoiseSource.next(), tailNoise, -1929393475
            ) as Array<Any?>
        }

        /**
         * Routes a call by its key pair: either returns the byte source of the collector in
         * `args[0]`, or hands `args` to [resolveArgs].
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, r0: Int, r1: Int, key: Int, r2: Int, r3: Int, key2: Int): Any? {
            // The bitwise terms below mix only the two keys and r0, while r1, r2 and r3 enter as
            // linear factors and through sum.
            val notKey = key.inv()
            val notR0 = r0.inv()
            val termA = (notKey or key2).inv()
            val notKey2 = key2.inv()
            val keyMix = notKey2 or key
            val termB = (r0 or keyMix).inv()
            val termC = (notKey or notR0).inv() or termA or termB
            val termD = termB or (notKey or notKey2 or notR0).inv()
            val termE = keyMix.inv() or termA
            // All of this arithmetic is Int and wraps on overflow, so every product and square is
            // taken modulo 2^32.
            val sum = key + key2 + r3 + -573665793 * r1 + -1595597844 * r2
            val sumSquared = sum * sum
            val check = key * 2143800573 - 1595758 + key2 * 2143800249 + termC * -324 + termD * 324 +
                termE * 162 + r3 * 2143800411 + r1 * 1405922725 + r2 * -1943733020 + sumSquared * 1827733504
            // The branch depends only on whether this wrapped polynomial equals 1. When it does
            // not, args[0] must be a DeviceSignalCollector, or the cast fails.
            if (-1787860089 * key + 959184896 + 1033409659 * key2 + -1473697548 * termC + 1473697548 * termD +
                -1410634874 * termE + -377225216 * r3 + 1316749312 * r1 + 833617920 * r2 +
                497221632 * sumSquared + check * check * -911933440 != 1
            ) {
                val collector = args[0] as DeviceSignalCollector
                return collector.byteSource
            }
            // Otherwise the array is forwarded unchanged and the result of resolveArgs is returned
            // as is.
            return resolveArgs(args)
        }

        @JvmStatic
        fun byteSourceOf(u: DeviceSignalCollector): ByteSource {
            // The collector becomes the single element that dispatch reads from args[0].
            val args = arrayOf<Any?>(u)
            val leadNoise = NoiseSource.next()
            val tailNoise = NoiseSource.next()
            return dispatch(
                args, leadNoise, NoiseSource.next(), -1022482960, NoiseSource.next(), tailNoise, 1022482960
            ) as ByteSource
        }

        /**
         * Reading the delegated property triggers lazyCache on the first call, and later calls
         * reuse its value.
         */
        @JvmStatic
        fun namesOf(u: DeviceSignalCollector): List<String> {
            return u.signalNames
        }
    }

    private val signalNames by lazyCache

    fun collectNames(): Outcome<List<String>, Throwable> {
        val collect: Function0<List<String>> = {
            val byteSource = byteSourceOf(this@DeviceSignalCollector)
            val names = namesOf(this@DeviceSignalCollector)
            if (!NativeLibLoader.isNativeLibraryLoaded()) {
                // Thrown before resolve is attempted whenever the native library is not loaded.
                throw CpuTimeException()
            }
            byteSource.resolve(names)
        }
        val outcome: Outcome<List<String>, Throwable>
        try {
            // The slot order must match the parameter types passed to find (Long, Function0, Int,
            // Any), because invoke spreads the array positionally.
            val args = arrayOfNulls<Any>(4)
            args[3] = null
            args[2] = 1
            args[1] = collect
            args[0] = 0L
            val cached = ReflectionResolver.lookup(1944485796)
            // The target method is looked up reflectively and cached under the given key.
            val method = (cached ?: ReflectionResolver.find(
                View.resolveSize(0, 0) + 787,
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 52,
                (ImageFormat.getBitsPerPixel(0) + 52279).toChar(), 879007582, false, "component9",
                arrayOf(Long::class.java, Function0::class.java, Int::class.java, Any::class.java)
            )) as Method
            // The receiver is null, so the target must be a static method.
            @Suppress("UNCHECKED_CAST")
            outcome = method.invoke(null, *args) as Outcome<List<String>, Throwable>
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions from the target in InvocationTargetException, and
            // rethrowing the cause lets the original error reach the caller.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            // Exceptions without a cause, such as a failed cast, are rethrown unchanged.
            throw e
        }
        return outcome
    }

}
