/*
 * Looks up the application data directory for a package name through PackageManager and returns it
 * in a RootDetector together with that name. getAppDataInfo wraps the lookup in a DataDirLookup
 * function, takes a static Method from MethodCache (loading it on a miss) and invokes it with that
 * function, getting back an Outcome. Exceptions from the reflective call are rethrown as their
 * underlying cause, and Outcomes.getOrDefault is given RootDetector(null, null) as the default.
 * DataDirLookup's companion also holds helpers that rebuild strings from encoded input and record
 * a 64-bit value into the shared TimestampStore map.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

/**
 * Holds the PackageManager used for the lookup; the nested DataDirLookup reaches it only through
 * the companion getPackageManager accessor.
 */
class DataDirResolver(private val packageManager: PackageManager) : AppDataSource {

    /**
     * processName is passed on unchanged as the package name given to getApplicationInfo, so it
     * must name an installed package for the lookup to yield a directory.
     */
    override fun getAppDataInfo(processName: String): RootDetector {
        val function: Function1<SafeWithTimeoutProContext, RootDetector> = DataDirLookup(this, processName)
        val outcome: Outcome<RootDetector, Throwable>
        try {
            // MethodCache.get is tried first under a fixed key; MethodCache.load, with arguments
            // computed from platform calls, runs only when the cache returns null.
            val cached = MethodCache.get(1664389433)
            val method = cached ?: MethodCache.load(
                View.resolveSizeAndState(0, 0, 0) + 787,
                (ViewConfiguration.getScrollBarSize() shr 8) + 52,
                (52278 - TextUtils.getOffsetAfter("", 0)).toChar(),
                615938499,
                false,
                "",
                arrayOf<Class<*>>(
                    Long::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Function1::class.java,
                    Int::class.java,
                    Any::class.java
                )
            )
            // The Method is static (null receiver) and receives the lookup function as its fourth
            // argument, next to a zero long, two false flags, the int 7 and a null, matching the
            // declared parameter types.
            @Suppress("UNCHECKED_CAST")
            outcome = (method as Method).invoke(null, 0L, false, false, function, 7, null) as Outcome<RootDetector, Throwable>
        } catch (e: Throwable) {
            // Reflection wraps an exception thrown by the target in InvocationTargetException, so
            // its cause is rethrown to surface the original error; an exception with no cause is
            // rethrown as is.
            throw e.cause ?: e
        }
        // If the outcome holds no value, the caller gets a RootDetector whose name and directory
        // are both null.
        return Outcomes.getOrDefault(outcome, RootDetector(null, null))
    }

    /**
     * Function object run by the reflective runner; its SafeWithTimeoutProContext argument is not
     * used.
     */
    private class DataDirLookup(
        private val resolver: DataDirResolver,
        private val packageName: String
    ) : Lambda<RootDetector>(1), Function1<SafeWithTimeoutProContext, RootDetector> {

        override fun invoke(p1: SafeWithTimeoutProContext): RootDetector {
            val packageManager = DataDirResolver.getPackageManager(resolver)
            // GET_META_DATA asks for meta-data in the returned ApplicationInfo, but only its
            // dataDir is kept, paired with the requested package name.
            return RootDetector(
                packageName,
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).dataDir
            )
        }

        companion object {
            private val nameTable: ByteArray? = byteArrayOf()
            private const val CHAR_KEY = 1256920405

            // Builds a reflective method name from the name table.
            private fun methodName(count: Int, tableOffset: Byte, seed: Int): String {
                // Each output byte is the running value current, and after each byte the next
                // table entry is subtracted from it, so the result has count * 4 + 1 bytes; for
                // count 0 the loop returns after one byte and reads no table entry.
                var index = 4 - tableOffset * 3
                var current = 121 - seed * 3
                val last = count * 4
                val table = nameTable
                val bytes = ByteArray(last + 1)
                var position = 0
                if (table == null) {
                    val step = index
                    index++
                    current += -step
                }
                while (true) {
                    bytes[position] = current.toByte()
                    if (position == last) {
                        // ISO_8859_1 maps each byte to the char with the same unsigned value 0 to
                        // 255, so negative bytes become chars 128 to 255.
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    position++
                    val step = table!![index]
                    index++
                    current += -step
                }
            }

            // Decodes an encoded string; the result is written to out[0].
            private fun decrypt(shift: Int, encoded: String?, offset: Int, reverse: Boolean, length: Int, out: Array<Any?>) {
                // Precondition: encoded must be non-null and hold at least length chars, since
                // every index below length is read through chars!!.
                val chars = encoded?.toCharArray()
                val state = CipherState()
                var result = CharArray(length)
                state.index = 0
                // The loop index lives in CipherState so the reflectively called step method,
                // which receives state twice, can advance it; this loop never increments
                // state.index itself.
                while (state.index < length) {
                    state.current = chars!![state.index]
                    // Each char first gets offset added to its code, and that value is then
                    // replaced by the reflective per-char transform keyed with CHAR_KEY.
                    result[state.index] = (offset + state.current.code).toChar()
                    val position = state.index
                    val encodedChar = result[position]
                    val transformed = try {
                        // The transform Method is loaded only on a cache miss, so the platform
                        // calls that derive its load arguments run only then.
                        var cached = MethodCache.get(-1315919055)
                        if (cached == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val offsetArg = 3062 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                            val lengthArg = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 69
                            val keyChar = (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                            cached = MethodCache.load(
                                offsetArg, lengthArg, keyChar, -166575157, false, methodName(0, 0, 1),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java)
                            )
                        }
                        (cached as Method).invoke(null, encodedChar.code, CHAR_KEY) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    result[position] = transformed
                    try {
                        var cached = MethodCache.get(-1687259225)
                        if (cached == null) {
                            val offsetArg = 4030 - View.MeasureSpec.getSize(0)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
                            val lengthArg = (if (complexToFraction > 0.0F) 1 else if (complexToFraction == 0.0F) 0 else -1) + 52
                            val keyChar = (TextUtils.getOffsetBefore("", 0) + 38201).toChar()
                            cached = MethodCache.load(
                                offsetArg, lengthArg, keyChar, -588472483, false, methodName(0, 0, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        // Advances the cipher state.
                        (cached as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // A positive shift rotates result left: with length 5 and shift 2, abcde becomes
                // cdeab, because copy[2..4] moves to the front and copy[0..1] to the end; shift
                // must not exceed length.
                if (shift > 0) {
                    state.shift = shift
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, result, 0, length - state.shift)
                }
                // With reverse set the chars are copied back to front into a new array, and as in
                // the first loop the index advance is left to the reflective state call.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.index = 0
                    while (state.index < length) {
                        reversed[state.index] = result[length - state.index - 1]
                        try {
                            var cached = MethodCache.get(-1687259225)
                            if (cached == null) {
                                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val offsetArg = 4030 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val lengthArg = 53 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                                val keyChar = (38249 - AndroidCharacter.getMirror('0').code).toChar()
                                cached = MethodCache.load(
                                    offsetArg, lengthArg, keyChar, -588472483, false, methodName(0, 0, 0),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (cached as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    result = reversed
                }
                // The decoded text is handed back through out[0] instead of a return value.
                out[0] = String(result)
            }

            // Stores the combined value in the shared store under a decoded key.
            @JvmStatic
            fun recordTiming(low: Long, high: Long) {
                // The two longs merge as low XOR (high shifted left by 32): low 5 and high 1 give
                // 0x100000005; only the low 32 bits of high survive the shift.
                val combined = low xor (high shl 32)
                // The value read from this static field is discarded.
                TimingGate::class.java.getField("setPivotYN16904").get(null)
                val boxed: Any? = try {
                    val nameOut = arrayOfNulls<Any>(1)
                    decrypt(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 5,
                        "",
                        139 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        false,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 7,
                        nameOut
                    )
                    // A static method of java.lang.Long taking a primitive long, named by the
                    // first decoded string, is invoked with combined, and its result becomes the
                    // value stored below.
                    val method = Long::class.javaObjectType.getMethod(nameOut[0] as String, Long::class.java)
                    method.isAccessible = true
                    method.invoke(null, combined)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // TimestampStore is a Kotlin object, so its singleton is the static INSTANCE
                // field; the map is then fetched reflectively from that instance.
                val store = TimestampStore::class.java.getField("INSTANCE").get(null)
                val timestamps: Any? = try {
                    val method = TimestampStore::class.java.getMethod("")
                    method.isAccessible = true
                    method.invoke(store)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The map key is decoded with reverse set, so its chars come out back to front.
                val keyOut = arrayOfNulls<Any>(1)
                decrypt(
                    View.resolveSize(0, 0) + 1,
                    "",
                    (ViewConfiguration.getEdgeSlop() shr 16) + 89,
                    true,
                    Color.argb(0, 0, 0, 0) + 3,
                    keyOut
                )
                val key = keyOut[0] as String
                try {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val methodOut = arrayOfNulls<Any>(1)
                    decrypt(
                        2 - (if (complexToFloat > 0.0F) 1 else if (complexToFloat == 0.0F) 0 else -1),
                        "",
                        ImageFormat.getBitsPerPixel(0) + 152,
                        false,
                        TextUtils.indexOf("", "", 0) + 3,
                        methodOut
                    )
                    // A two-argument Map method named by the third decoded string is invoked on
                    // the shared map with the decoded key and the boxed value.
                    val method = Map::class.java.getMethod(methodOut[0] as String, Any::class.java, Any::class.java)
                    method.isAccessible = true
                    method.invoke(timestamps, key, boxed)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
    }

    companion object {
        /**
         * Lets the nested DataDirLookup read the private packageManager of a given resolver.
         */
        @JvmStatic
        fun getPackageManager(resolver: DataDirResolver): PackageManager {
            return resolver.packageManager
        }
    }
}
