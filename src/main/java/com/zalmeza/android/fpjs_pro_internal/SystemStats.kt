/*
 * Gives static access to two values: text from FileTextReader, got by calling a reflectively
 * resolved helper method and returned as an Outcome, and the runtime's free memory, cached across
 * calls. The call counters live in shared mutable fields that every caller updates.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.jvm.functions.Function0

object SystemStats {

    @JvmField
    var callCount: Int = 0

    @JvmField
    var freeMemory: Int = 0

    private var counterBase = 0

    private var methodCounter = 1


    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun fetchTextOutcome(): Outcome<String, Throwable> {

        methodCounter = (((counterBase or 0x35) shl 1) - (counterBase xor 0x35)) % 128

        val outcome = try {
            // Resolved reflectively once, then cached; mask 1 leaves the first argument at its default
            val method = (MethodResolver.cached(1944485796)
                ?: MethodResolver.resolve(
                    ImageFormat.getBitsPerPixel(0) + 788,

                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 52,

                    (Color.blue(0) + 52278).toChar(),

                    879007582,

                    false,

                    "component9",

                    arrayOf(Long::class.javaPrimitiveType, Function0::class.java, Int::class.javaPrimitiveType, Any::class.java)
                )) as Method

            // This is a static call with a null receiver, passing 0L, the FileTextReader function
            // object, 1 and null to match the four resolved parameter types, and its result is
            // cast unchecked to Outcome.
            method.invoke(null, 0L, FileTextReader, 1, null) as Outcome<String, Throwable>
        } catch (e: Throwable) {
            // Method.invoke wraps the target's exceptions in InvocationTargetException, so
            // rethrowing the cause gives callers the real exception. A failure with no cause is
            // rethrown unchanged.
            throw e.cause ?: e
        }

        val step = counterBase + 13
        methodCounter = step % 128
        if (step % 2 == 0) throw ArithmeticException("/ by zero")

        return outcome
    }

    // Free memory is read again only once every 5076830 calls
    @JvmStatic
    fun freeMemoryCached (): Int {
        val remainder = (callCount++) % 5076830

        // Runtime.freeMemory returns bytes as a Long, and toInt keeps only its low 32 bits.
        freeMemory = if (remainder == 0)
            (Runtime.getRuntime().freeMemory()).toInt()
        else freeMemory
            return freeMemory
    }
}
