/*
 * Reads the device's location, its location providers and geocoded country codes using the
 * platform LocationManager, the Geocoder and the fused location client. Each location method turns
 * an asynchronous request into a blocking call: it builds a request lambda that takes a
 * ResultCallback, hands it a BlockingResult, and then waits on that object for a fix or null.
 * getLocation chooses by API level between the Criteria-based single update and a current-fix
 * request, and the current-fix request picks its provider from a fixed preference list. The
 * manager and geocoder are nullable but are dereferenced with !!, so a null one throws when a
 * method that needs it runs.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

internal class LocationFetcher(
    private val context: Context,
    private val locationManager: LocationManager?,
    private val geocoder: Geocoder?
) {

    fun getLocation(): Location? {
        return run {
            // API levels below 30 use the Criteria-based single update; the others ask for a
            // current fix from the first listed provider the device has.
            if (Build.VERSION.SDK_INT < 30) getLocationFallback() else getLastKnownLocation()
        }
    }

    @SuppressLint("InlinedApi", "MissingPermission")
    private fun getCurrentLocationForProvider(provider: String): Location? {
        // Returns null at once when location is switched off, without starting a request.
        if (!locationManager!!.isLocationEnabled) return null
        val request: (ResultCallback<Location>) -> Unit = { callback ->
            val cancellationSignal = CancellationSignal()
            locationManager!!.getCurrentLocation(
                provider, cancellationSignal, ContextCompat.getMainExecutor(context)
            ) { location ->
                // Deliver the fix, or null when none is available, so the waiter is always released,
                // and stop the pending request afterwards.
                callback.onResult(location)
                cancellationSignal.cancel()
            }
        }
        // The BlockingResult is itself the callback, so the lambda fills the same object that is
        // awaited below.
        val result = BlockingResult<Location>()
        request(result)
        // Blocks until the request delivers a result
        return result.await(null)
    }

    private fun getLastKnownLocation(): Location? {
        val providers = getAllProviders()
        // The choice follows providerNames order, not device order. With device providers
        // [network, passive, gps], the result is gps.
        val provider = providerNames.firstOrNull { providers.contains(it) }
        if (provider == null) {
            return null
        }
        return getCurrentLocationForProvider(provider)
    }

    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(provider: String): Location? {
        // Returns the provider's cached fix without starting a new request, so it can be null when
        // none is cached.
        return locationManager!!.getLastKnownLocation(provider)
    }

    @SuppressLint("MissingPermission")
    fun getLastLocation(timeoutMillis: Long): Location? {
        val client = LocationServices.getFusedLocationProviderClient(context)
        // The request asks for high accuracy and is bounded by timeoutMillis, so the fused client
        // stops trying after that duration.
        val currentLocationRequest = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setDurationMillis(timeoutMillis).build()
        // Both success and failure end in onResult, so the waiter is released either way, and a
        // failure yields null.
        val request: (ResultCallback<Location>) -> Unit = { callback ->
            client.getCurrentLocation(currentLocationRequest, null)
                .addOnSuccessListener { location -> callback.onResult(location) }
                .addOnFailureListener { callback.onResult(null) }
        }
        val result = BlockingResult<Location>()
        request(result)
        return result.await(null)
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    private fun getLocationFallback(): Location? {
        // Returns null when neither the GPS nor the network provider is enabled, before any
        // Criteria-based update is requested.
        if (!isGpsOrNetworkEnabled()) return null
        val request: (ResultCallback<Location>) -> Unit = { callback ->
            val criteria = Criteria()
            criteria.setAccuracy(Criteria.ACCURACY_FINE)
            criteria.setPowerRequirement(Criteria.POWER_HIGH)
            criteria.setCostAllowed(true)
            criteria.setAltitudeRequired(true)
            criteria.setBearingRequired(false)
            criteria.setSpeedRequired(false)
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH)
            criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH)
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    callback.onResult(location)
                    // Removes the listener after the first fix, so the callback receives only one
                    // result.
                    locationManager!!.removeUpdates(this)
                }

                // Provider status and enable/disable events are ignored. Only the first fix is
                // used.
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                }

                override fun onProviderEnabled(provider: String) {
                }

                override fun onProviderDisabled(provider: String) {
                }
            }
            locationManager!!.requestSingleUpdate(criteria, listener, Looper.getMainLooper())
        }
        val result = BlockingResult<Location>()
        request(result)
        return result.await(null)
    }

    private fun isGpsOrNetworkEnabled(): Boolean {
        // Returns true if either provider is on. The passive provider is not considered.
        return locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @SuppressLint("MissingPermission")
    fun getLastLocation(): Location? {
        val client = LocationServices.getFusedLocationProviderClient(context)
        val request: (ResultCallback<Location>) -> Unit = { callback ->
            client.lastLocation
                .addOnSuccessListener { location -> callback.onResult(location) }
                .addOnFailureListener { callback.onResult(null) }
        }
        val result = BlockingResult<Location>()
        request(result)
        return result.await(null)
    }

    @Suppress("DEPRECATION")
    fun getAddresses(latitude: Double, longitude: Double, maxResults: Int): List<String> {
        val list = ArrayList<String>()
        // Both the geocoder and its result are forced non-null. Addresses without a country code
        // are skipped, so the list can be shorter than maxResults and can repeat a code.
        geocoder!!.getFromLocation(latitude, longitude, maxResults)!!.forEach {
            val countryCode = it?.countryCode
            if (countryCode != null) list.add(countryCode)
        }
        return list
    }

    fun getAllProviders(): List<String> {
        // Drops any null entries from the platform's provider list.
        return locationManager!!.allProviders!!.filterNotNull()
    }

    companion object {
        /**
         * Preference order for the private provider lookup: GPS first, then network, then passive.
         */
        private val providerNames = listOf(
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
        )

        @JvmStatic
        fun isGeocoderAvailable(): Boolean {
            // Reports whether a geocoder backend exists on the device. getAddresses does not check
            // this itself.
            return Geocoder.isPresent()
        }
    }
}
