/*
 * Decides whether the device has usable internet and leans toward true whenever it cannot tell: a
 * null manager, a missing system service or any thrown exception all count as available. With a
 * context, the active network must offer internet and be validated; if the active network is a
 * VPN, some other non-VPN network must meet that test instead.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkChecker {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(
        connectivityManager: ConnectivityManager?,
        context: Context?
    ): Boolean {
        if (connectivityManager == null) {
            // Nothing to query, so the network is assumed to be available.
            return true
        }

        return runCatching {
            if (context == null) {
                // Without a context, only the passed manager is consulted, and any active network
                // counts regardless of its capabilities.
                return@runCatching connectivityManager.activeNetwork != null
            }
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return@runCatching true

            // No active network, or no capabilities for it, is a definite false rather than the
            // optimistic default.
            val activeNetwork = cm.activeNetwork ?: return@runCatching false
            val caps = cm.getNetworkCapabilities(activeNetwork) ?: return@runCatching false

            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                // Behind a VPN, look for another non-VPN network with validated internet access.
                val networks = cm.allNetworks ?: emptyArray()
                networks.any { network ->
                    if (network == null) return@any false
                    val capabilities = cm.getNetworkCapabilities(network) ?: return@any false
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                }
            } else {
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        }.getOrDefault(true)
    }
}
