/*
 * Lists the device's network interfaces as a name with IPv4 and IPv6 address strings, wrapped in
 * an Outcome. A null interface enumeration is reported as NoInterfaces. An interface whose
 * addresses throw while being read becomes a Failure resolved with a null default, which
 * mapNotNull then discards.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.ReflectionHelper.InterfaceInfo
import com.zalmeza.android.fpjs_pro_internal.ReflectionHelper.LoadError.NoInterfaces
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

internal class NetworkInterfaceLoader(
    private val owner: ReflectionHelper
) : () -> Outcome<List<InterfaceInfo>, NoInterfaces> {
    override fun invoke(): Outcome<List<InterfaceInfo>, NoInterfaces> = loadInterfaces()

    private fun loadInterfaces(): Outcome<List<InterfaceInfo>, NoInterfaces> {
        // Only a null enumeration becomes a Failure here; an exception thrown by this call is not
        // caught and propagates to the caller.
        val interfaces = NetworkInterface.getNetworkInterfaces()
            ?: return Outcome.Failure(NoInterfaces)

        val result = interfaces.toList()
            .filterNotNull()
            .mapNotNull { nic ->
                val infoOutcome: Outcome<InterfaceInfo, Throwable> = try {
                    val ipv4 = mutableListOf<String>()
                    val ipv6 = mutableListOf<String>()
                    nic.inetAddresses.toList()
                        .forEach { address ->
                            val raw = address.hostAddress ?: return@forEach
                            // Strips the zone suffix from scoped IPv6 addresses, so fe80::1%wlan0
                            // becomes fe80::1.
                            val clean = raw.substringBefore('%')
                            // Addresses that are neither Inet4Address nor Inet6Address are
                            // skipped.
                            when (address) {
                                is Inet4Address -> ipv4.add(clean)
                                is Inet6Address -> ipv6.add(clean)
                            }
                        }
                    Outcome.Success(InterfaceInfo(nic.name, ipv4, ipv6))
                } catch (e: Throwable) {
                    Outcome.Failure(e)
                }
                infoOutcome.resolveOrDefault(null)
            }

        return Outcome.Success(result)
    }
}
