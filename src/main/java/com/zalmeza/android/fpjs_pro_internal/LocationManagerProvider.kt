/*
 * Supplies the location service from the application context as a callable, and keeps a
 * process-wide call counter with a cached random number in its companion.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.LocationManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.Random

internal class LocationManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> LocationManager? {

    override fun invoke(context: SafeWithTimeoutProContext): LocationManager? {
        return getLocationManager(context)
    }

    fun getLocationManager(context: SafeWithTimeoutProContext): LocationManager? {
        // Null rather than an exception if the service is missing.
        return appContext.getSystemService(
            Context.LOCATION_SERVICE
        ) as? LocationManager
    }

    companion object {
        var callCount = 0
        var randomValue = 0

        // Draws a new random value only once every 6852685 calls, else returns the cached one.
        fun nextRandomValue(): Int {
            val index = callCount
            callCount += 1
            // Example: the call with index 0 draws a value below 57314962, indexes 1 to 6852684
            // reuse it, and index 6852685 draws again.
            val remainder = index % 6852685
            return if (remainder != 0) randomValue else {
                randomValue = Random().nextInt(57314962)
                randomValue
            }
        }
    }
}
