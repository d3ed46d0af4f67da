/*
 * Supplies the sensor service from the application context as a callable; invoke delegates to
 * getSensorManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.hardware.SensorManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class SensorManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> SensorManager {

    override fun invoke(context: SafeWithTimeoutProContext): SensorManager {
        return getSensorManager(context)
    }

    fun getSensorManager(context: SafeWithTimeoutProContext): SensorManager {
        // Unlike the safe-cast providers, this hard cast throws if the service is null or not a
        // SensorManager.
        return appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
}
