/*
 * Reads two boolean flags reported by a wrapped provider, each through a runner method found by
 * reflection that is handed a zero-argument probe. D8871 reads element 1 of what the provider
 * returns and setPivotYN16904 reads element 0. Each probe gets the provider and Context back
 * through vD14832N6715 using fixed number pairs, requires cy.D8871() to hold, and converts the
 * chosen element through component9 into a Boolean?. The companion holds six counters shared by
 * every instance, and every method updates some of them as a sum reduced modulo 128. When the
 * reflective invoke fails, the cause is rethrown if there is one.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.ViewConfiguration
import java.lang.reflect.Method

/**
 * Holds the provider and Context that the companion accessors read back through args[0]; both are
 * fixed at construction.
 */
class ProviderFlagProbe(
    private val wrappedProvider: da,
    private val wrappedContext: Context
) {
    /**
     * Runs the second-flag probe through the runner, passing 0L, the probe, 1 and null in the
     * order of the runner's parameter types.
     */
    fun D8871(): N14263A23323<Boolean, Throwable> {

        // Reads the second flag reported by the provider, or null when it reports nothing.
        fun readSecondFlag(): Boolean? {
            val next = secondFlagCounterB + 15
            secondFlagCounterA = next % 128
            // Inside this local function `this` is still the enclosing ProviderFlagProbe, so the
            // accessors can cast args[0] and read its wrapped fields.
            val providerArgs = arrayOf<Any?>(this)
            // The four values from `e$4`.setPivotYN16904() are mixing inputs to the dispatcher and
            // are passed in the order second, first, fourth call, third.
            val first = `e$4`.setPivotYN16904()
            val second = `e$4`.setPivotYN16904()
            val third = `e$4`.setPivotYN16904()
            // The pair 726494587 and -726494587 sums to zero, and the result is cast to da, so a
            // selection that returns anything else fails with ClassCastException.
            val provider = ProviderFlagProbe.vD14832N6715(
                providerArgs, 726494587, -726494587, second, first,
                `e$4`.setPivotYN16904(), third
            ) as da
            val contextArgs = arrayOf<Any?>(this)
            val fourth = `e$4`.setPivotYN16904()
            val fifth = `e$4`.setPivotYN16904()
            val sixth = `e$4`.setPivotYN16904()
            // This pair selects the Context; the cast fails if the dispatcher returns anything
            // other than a Context.
            val context = ProviderFlagProbe.vD14832N6715(
                contextArgs, -1617517576, 1617517578, fifth, fourth,
                `e$4`.setPivotYN16904(), sixth
            ) as Context
            // When cy.D8871() is false the probe throws cv before the provider is asked for
            // anything.
            if (!cy.D8871()) {
                throw cv()
            }
            // A null result means the provider reported nothing, and the probe then returns null.
            val flags = provider.component9(context)
            if (flags != null) {
                val counter = secondFlagCounterA
                // (a and b) + (a or b) equals a + b; for example a counter of 1 gives 1 + 91 = 92.
                val nextFound = (counter and 0x5b) + (counter or 0x5b)
                secondFlagCounterB = nextFound % 128
                // Index 1 makes this the second reported value; fewer than two elements makes the
                // read throw.
                val flag = ProviderFlagProbe.component9(flags[1])
                val counterAfter = secondFlagCounterA
                // ((a or b) shl 1) - (a xor b) is another way of writing a + b.
                val nextAfter = ((counterAfter or 0x6f) shl 1) - (counterAfter xor 0x6f)
                secondFlagCounterB = nextAfter % 128
                if (nextAfter % 2 != 0) {
                    throw NullPointerException()
                }
                return flag
            }
            val nextMissing = secondFlagCounterB + 31
            secondFlagCounterA = nextMissing % 128
            if (nextMissing % 2 == 0) {
                val fault = 84 / 0
            }
            return null
        }

        // The runner calls this lambda, and its Boolean? result becomes the flag the runner works
        // with.
        val function: () -> Boolean? = {
            val counter = secondFlagCounterA
            val next = (counter xor 0x43) + ((counter and 0x43) shl 1)
            secondFlagCounterB = next % 128
            if (next % 2 != 0) {
                readSecondFlag()
                throw NullPointerException()
            }
            val flag = readSecondFlag()
            val counterAfter = secondFlagCounterA
            val nextAfter = (counterAfter xor 0x6f) + ((counterAfter and 0x6f) shl 1)
            secondFlagCounterB = nextAfter % 128
            if (nextAfter % 2 != 0) {
                val fault = 0 / 0
            }
            flag
        }
        val result: N14263A23323<Boolean, Throwable>
        try {
            // Resolves the runner method reflectively and hands it the probe.
            val invokeArgs = arrayOfNulls<Any>(4)
            // The slots are filled last to first; their types match the Long, Function0, Int, Any
            // list used to resolve the method.
            invokeArgs[3] = null
            invokeArgs[2] = 1
            invokeArgs[1] = function
            invokeArgs[0] = 0L
            // A cached Method from C10931.component9 is used when present; otherwise
            // C10931.setPivotYN16904 resolves "component9" with that parameter list.
            val cached = C10931.component9(1944485796)
            // The first two arguments come to 787 and 52 whenever the ViewConfiguration values are
            // below 65536. The null receiver requires a static method, and the generic cast only
            // checks the raw N14263A23323 type.
            result = ((if (cached == null) C10931.setPivotYN16904(
                787 - (ViewConfiguration.getLongPressTimeout() shr 16),
                52 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                (52278 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(), 879007582, false,
                "component9", arrayOf<Class<*>>(java.lang.Long.TYPE, Function0::class.java, Integer.TYPE, Any::class.java)
            ) else cached) as Method)
                .invoke(null, *invokeArgs) as N14263A23323<Boolean, Throwable>
        } catch (error: Throwable) {
            // Method.invoke wraps exceptions from the target in InvocationTargetException, so
            // rethrowing the cause surfaces the original, such as a cv from the probe.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        }
        val next = primaryCounter + 103
        secondaryCounter = next % 128
        return result
    }

    /**
     * Same flow as D8871, except that it reads element 0 and uses the first-flag counters.
     */
    fun setPivotYN16904(): N14263A23323<Boolean, Throwable> {

        // Reads the first flag reported by the provider, or null when it reports nothing.
        fun readFirstFlag(): Boolean? {
            val next = firstFlagCounterB + 59
            firstFlagCounterA = next % 128
            val providerArgs = arrayOf<Any?>(this)
            val first = `e$4`.setPivotYN16904()
            val second = `e$4`.setPivotYN16904()
            val third = `e$4`.setPivotYN16904()
            val provider = ProviderFlagProbe.vD14832N6715(
                providerArgs, 726494587, -726494587, second, first,
                `e$4`.setPivotYN16904(), third
            ) as da
            val contextArgs = arrayOf<Any?>(this)
            val fourth = `e$4`.setPivotYN16904()
            val fifth = `e$4`.setPivotYN16904()
            val sixth = `e$4`.setPivotYN16904()
            val context = ProviderFlagProbe.vD14832N6715(
                contextArgs, -1617517576, 1617517578, fifth, fourth,
                `e$4`.setPivotYN16904(), sixth
            ) as Context
            if (!cy.D8871()) {
                throw cv()
            }
            val flags = provider.component9(context)
            if (flags != null) {
                val counterFound = firstFlagCounterB
                // Equals counterFound + 0x6f; for example 1 gives 112.
                val nextFound = (counterFound and 0x6f) + (counterFound or 0x6f)
                firstFlagCounterA = nextFound % 128
                // Element 0 is converted and returned directly, without the extra counter step
                // used for element 1.
                return ProviderFlagProbe.component9(flags[0])
            }
            val counterMissing = firstFlagCounterB
            // (a xor b) + ((a and b) shl 1) also equals a + b.
            val nextMissing = (counterMissing xor 0x51) + ((counterMissing and 0x51) shl 1)
            firstFlagCounterA = nextMissing % 128
            if (nextMissing % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        val function: () -> Boolean? = {
            val next = firstFlagCounterB + 43
            firstFlagCounterA = next % 128
            val flag = readFirstFlag()
            val counter = firstFlagCounterA
            val nextAfter = ((counter or 0x5b) shl 1) - (counter xor 0x5b)
            firstFlagCounterB = nextAfter % 128
            flag
        }
        val result: N14263A23323<Boolean, Throwable>
        try {
            // Resolves the runner method reflectively and hands it the probe.
            val invokeArgs = arrayOfNulls<Any>(4)
            invokeArgs[3] = null
            invokeArgs[2] = 1
            invokeArgs[1] = function
            invokeArgs[0] = 0L
            val cached = C10931.component9(1944485796)
            // KeyEvent.getDeadChar(0, 0) returns 0 and Color.alpha(0) returns 0, so this call
            // passes the same 787 and 52 as the one in D8871.
            result = ((if (cached == null) C10931.setPivotYN16904(
                KeyEvent.getDeadChar(0, 0) + 787, 52 - Color.alpha(0),
                (52278 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(), 879007582, false,
                "component9", arrayOf<Class<*>>(java.lang.Long.TYPE, Function0::class.java, Integer.TYPE, Any::class.java)
            ) else cached) as Method)
                .invoke(null, *invokeArgs) as N14263A23323<Boolean, Throwable>
        } catch (error: Throwable) {
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        }
        val counter = primaryCounter
        // Equals counter + 9.
        val next = (counter and 9) + (counter or 9)
        secondaryCounter = next % 128
        return result
    }

    companion object {
        /**
         * Every update adds a positive constant to a value in 0..127 and takes % 128, so all six
         * counters stay in 0..127 without overflow.
         */
        private var primaryCounter = 0
        private var secondaryCounter = 1
        private var secondFlagCounterA = 1
        private var secondFlagCounterB = 0
        private var firstFlagCounterA = 0
        private var firstFlagCounterB = 1

        /**
         * args[0] must be a ProviderFlagProbe; the Context it was built with is returned.
         */
        private fun contextOf(args: Array<Any?>): Any? {
            // Any other type in args[0] throws ClassCastException.
            val owner = args[0] as ProviderFlagProbe
            val counter = primaryCounter
            val next = (counter and 0x57) + (counter or 0x57)
            secondaryCounter = next % 128
            val parity = next % 2
            val context = owner.wrappedContext
            if (parity == 0) {
                throw NullPointerException()
            }
            return context
        }

        @JvmStatic
        fun component5(owner: ProviderFlagProbe): da {
            val args = arrayOf<Any?>(owner)
            val first = `e$4`.setPivotYN16904()
            val second = `e$4`.setPivotYN16904()
            val third = `e$4`.setPivotYN16904()
            return vD14832N6715(
                args, 726494587, -726494587, second, first, `e$4`.setPivotYN16904(),
                third
            ) as da
        }

        /**
         * Takes the same dispatch path as component9(Int) but leaves the counters untouched.
         */
        private fun component5(value: Int): Boolean? {
            val args = arrayOf<Any?>(value)
            val first = `e$4`.setPivotYN16904()
            val second = `e$4`.setPivotYN16904()
            val third = `e$4`.setPivotYN16904()
            return vD14832N6715(
                args, -1531707414, 1531707415, second, first,
                `e$4`.setPivotYN16904(), third
            ) as Boolean?
        }

        // Maps a reported value to a flag: 0 is false, 1 is true, anything else is null.
        private fun flagOf(args: Array<Any?>): Any? {
            // Going through Number accepts any boxed numeric type, which toInt then narrows;
            // anything that isn't a Number throws ClassCastException.
            val value = (args[0] as Number).toInt()
            val next = primaryCounter + 107
            secondaryCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            // Only 0 and 1 map to a flag; for example, 2 returns null.
            if (value != 0) {
                if (value != 1) {
                    return null
                }
                val flag = true
                val counter = primaryCounter
                val nextTrue = (counter xor 0x77) + ((counter and 0x77) shl 1)
                secondaryCounter = nextTrue % 128
                return flag
            }
            val flag = false
            val nextFalse = secondaryCounter + 43
            primaryCounter = nextFalse % 128
            if (nextFalse % 2 != 0) {
                throw NullPointerException()
            }
            return flag
        }

        @JvmStatic
        fun component9(value: Int): Boolean? {
            val next = primaryCounter + 27
            secondaryCounter = next % 128
            val args = arrayOf<Any?>(value)
            val first = `e$4`.setPivotYN16904()
            val second = `e$4`.setPivotYN16904()
            val third = `e$4`.setPivotYN16904()
            val flag = vD14832N6715(
                args, -1531707414, 1531707415, second, first,
                `e$4`.setPivotYN16904(), third
            ) as Boolean?
            val nextAfter = primaryCounter + 67
            secondaryCounter = nextAfter % 128
            return flag
        }

        @JvmStatic
        fun setPivotYN16904(owner: ProviderFlagProbe): Context {
            val args = arrayOf<Any?>(owner)
            val first = `e$4`.setPivotYN16904()
            val second = `e$4`.setPivotYN16904()
            val third = `e$4`.setPivotYN16904()
            return vD14832N6715(
                args, -1617517576, 1617517578, second, first,
                `e$4`.setPivotYN16904(), third
            ) as Context
        }

        /**
         * args[0] must be a ProviderFlagProbe; the provider it was built with is returned.
         */
        private fun providerOf(args: Array<Any?>): Any? {
            // Any other type in args[0] throws ClassCastException.
            val owner = args[0] as ProviderFlagProbe
            val counter = primaryCounter
            val next = ((counter or 0x67) shl 1) - (counter xor 0x67)
            secondaryCounter = next % 128
            val parity = next % 2
            val provider = owner.wrappedProvider
            if (parity == 0) {
                val fault = 47 / 0
            }
            return provider
        }

        // Routes a call to the accessor selected by mixing the given numbers.
        @JvmStatic
        fun vD14832N6715(args: Array<Any?>, idA: Int, idB: Int, mixA: Int, mixB: Int, mixC: Int, mixD: Int): Any? {
            val notIdA = idA.inv()
            val maskA = idB or mixB or notIdA
            val notIdB = idB.inv()
            val maskB = mixB.inv() or notIdA
            val maskC = maskB.inv() or notIdB
            val maskD = (mixB or (notIdA or notIdB)).inv() or (maskB or idB).inv()
            // All these products wrap silently on Int overflow, and the selector depends on that
            // wrapped arithmetic.
            val sum = idA + idB + mixA + 2053704882 * mixD + -167119771 * mixC
            val sumSquared = sum * sum
            val hash = idA * -1228230693 - 288632672 + idB * -1228230521 + maskA * -86 + maskC * 86 + maskD * 86 +
                mixA * -1228230607 + mixD * 927583762 + mixC * -1784727723 + sumSquared * 1163984896
            val selector = -385660469 * idA - 1543503872 + 1501345335 * idB + 1203980746 * maskA +
                maskC * -1203980746 + -1203980746 * maskD + -1589641216 * mixA + 511705088 * mixD +
                -1639972864 * mixC + 1278279680 * sumSquared + hash * hash * 992935936
            // providerOf is the fallback, so any selector other than 1 or 2 returns the provider.
            if (selector != 1) {
                if (selector != 2) {
                    return providerOf(args)
                }
                return contextOf(args)
            }
            return flagOf(args)
        }
    }
}
