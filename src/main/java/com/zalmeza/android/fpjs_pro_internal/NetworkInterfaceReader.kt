/*
 * Reads the device's network interfaces as name and up/down pairs. The listing is built as a
 * lambda and passed to a static helper reached by reflection, whose returned Outcome is what the
 * caller gets; exceptions from that call surface unwrapped.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.Collections

class NetworkInterfaceReader {

    class NetworkInterfaceInfo(
        val name: String,
        val isUp: Boolean
    )

    fun getNetworkInterfaces(): Outcome<List<NetworkInterfaceInfo>, Throwable> {
        val block = {
            Collections.list(NetworkInterface.getNetworkInterfaces()).filterNotNull().mapNotNull { intf ->
                val result: Outcome<NetworkInterfaceInfo, Throwable> = try {
                    val name = intf.getName()
                    val isUp = intf.isUp()
                    Success(NetworkInterfaceInfo(
                        name, isUp
                    ))
                } catch (e: Throwable) {
                    Failure(e)
                }
                // Catching per interface keeps one unreadable interface from aborting the whole
                // list; its Failure is passed with a null default for mapNotNull to drop.
                OutcomeUtils.getOrDefault(result, null)
            }
        }
        val outcome: Outcome<List<NetworkInterfaceInfo>, Throwable>
        // Runs the block through a helper resolved by reflection; a wrapped exception is rethrown as its cause
        try {
            val cached = MethodCache.lookup(1944485796)
            // A cache miss falls back to resolving the helper from these arguments.
            val method = (cached ?: MethodCache.resolve(
                787 - Gravity.getAbsoluteGravity(0, 0),
                51 - TextUtils.lastIndexOf("", '0', 0),
                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 52278).toChar(),
                879007582,
                false,
                "component9",
                arrayOf<Class<*>>(java.lang.Long.TYPE, Function0::class.java, Integer.TYPE, Any::class.java)
            )) as Method
            @Suppress("UNCHECKED_CAST")
            outcome = method.invoke(null, 0L, block, 1, null) as Outcome<List<NetworkInterfaceInfo>, Throwable>
        } catch (e: Throwable) {
            // Reflection wraps what the helper throws, so its cause is rethrown; an error with no
            // cause, such as a failed cast, propagates as is.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        return outcome
    }
}
