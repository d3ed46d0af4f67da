/*
 * Reads the OpenGL ES version string from the activity manager's device configuration. The read
 * runs inside a block passed to a cached or runtime-resolved static method that is invoked
 * reflectively. If that call reports a failure, an empty string is returned instead.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method

internal class GpuInfoReader(private val activityManager: ActivityManager?) : GlInfoProvider {

    override fun getGlEsVersion(): String {
        val block: () -> String = {
            activityManager!!.deviceConfigurationInfo!!.glEsVersion!!
        }
        // Runs the block through a method resolved at runtime, which returns an unboxed kotlin.Result
        val result: Any? = try {
            val args = arrayOf<Any?>(0L, false, false, block, 7, null)
            val cached = MethodResolver.cachedMethod(1857581410)
            ((cached ?: MethodResolver.resolveMethod(
                View.MeasureSpec.getMode(0) + 1468,
                52 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                TextUtils.getTrimmedLength("").toChar(),
                691706264,
                false,
                "setPivotYN16904",
                arrayOf<Class<*>?>(
                    Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Function0::class.java,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
            )) as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Rethrows the original exception rather than the reflective wrapper, or the wrapper
            // itself when it has no cause.
            throw e.cause ?: e
        }

        // A failure value inside the raw result makes getOrDefault return an empty string.
        return Result.success(result).getOrDefault("") as String
    }
}
