/*
 * Builds a Geocoder tied to the application context; invoke delegates to createGeocoder.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.Geocoder
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.Locale

internal class GeocoderProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> Geocoder {

    override fun invoke(context: SafeWithTimeoutProContext): Geocoder {
        return createGeocoder(context)
    }

    fun createGeocoder(context: SafeWithTimeoutProContext): Geocoder {
        // Each call constructs a fresh instance, fixed to the US locale whatever the device
        // setting is.
        return Geocoder(appContext, Locale.US)
    }
}
