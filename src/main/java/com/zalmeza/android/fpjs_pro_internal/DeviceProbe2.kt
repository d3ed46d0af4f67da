/*
 * Provides a cached heap-size reading and a mock-location check. The check builds a lambda that
 * depends on the SDK level and passes it, with five other arguments, to a static method resolved
 * by reflection. It then reduces the returned Outcome to a Boolean.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.Build
import android.view.View
import android.widget.ExpandableListView

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

import java.lang.reflect.Method

object DeviceProbe2 {
    @JvmField
    var counter = 0
    @JvmField
    var cachedMemory = 0

    @JvmStatic
    fun memoryReading(): Int {
        // The first call and every 5,197,608th call after it re-read totalMemory. The Long is
        // narrowed to Int, so larger sizes wrap.
        if (counter++ % 5197608 == 0)
            cachedMemory = Runtime.getRuntime().totalMemory().toInt()
        return cachedMemory
    }

    @JvmStatic
    fun isMockLocation(location: Location): Boolean {
        // Below Android S this uses isFromMockProvider; from S onward it uses isMock.
        val getFuncSdkSpecific: SafeWithTimeoutProContext.() -> Boolean = {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) location.isFromMockProvider else @Suppress("NewApi") location.isMock
        }
        // Runs the check through a reflectively resolved helper that returns an Outcome
        val outcome: Outcome<*, *> = try {
            // The argument order must match the Class array passed to resolve: Long, Boolean,
            // Boolean, Function1, Int, Object.
            val args = arrayOfNulls<Any>(6)
            args[5] = null
            args[4] = 7
            args[3] = getFuncSdkSpecific
            args[2] = false
            args[1] = false
            args[0] = 0L
            // A cache hit skips resolve. Either way, the object is cast to Method and invoked with
            // a null receiver, as a static call.
            val cached = MethodCache.lookup(1664389433)
            ((cached ?: MethodCache.resolve(
                    View.combineMeasuredStates(0, 0) + 787,
                    52 - ExpandableListView.getPackedPositionType(0L),
                    (ExpandableListView.getPackedPositionType(0L) + 52278).toChar(), 615938499, false, "D8871",
                    arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Function1::class.java,
                            Int::class.javaPrimitiveType, Any::class.java)
            )) as Method).invoke(null, *args) as Outcome<*, *>
        } catch (e: Throwable) {
            // Reflective invoke wraps thrown errors, so the underlying cause is rethrown when
            // present; otherwise the caught throwable itself is rethrown.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        return Outcomes.getOrDefault(outcome, false) as Boolean
    }
}
