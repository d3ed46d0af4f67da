/*
 * Asks the fused location client for its last known location and returns what the result holder
 * yields, turning a failed request into null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import com.google.android.gms.location.LocationServices

internal class FusedLocationLookup(
    private val outer: LocationSource
) : Function1<SafeWithTimeoutProContext, Location?> {

    override fun invoke(context: SafeWithTimeoutProContext): Location? {
        val fusedClient = LocationServices.getFusedLocationProviderClient(outer.context)
        val latch = ResultHolder<Location>()

        // Success can itself deliver null when no location is available, so both listeners may
        // report null.
        fusedClient.lastLocation
            .addOnSuccessListener { location: Location? -> latch.onResult(location) }
            .addOnFailureListener { _: Exception -> latch.onResult(null) }

        return latch.get(null)
    }
}
