/*
 * Reads the battery charge counter as a no-argument function. A missing BatteryManager becomes an
 * IllegalStateException instead of a sentinel value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.BatteryManager
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ChargeCounterReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    // Caches the amount of free memory and refreshes it once every 8180671 calls
    object FreeMemoryMonitor {
        var freeMemory = 0
        var counter = 0
        fun getFreeMemory(): Int {
            // Post-increment makes the first call (counter 0) refresh the cache. Later calls
            // return the stored value until counter is again a multiple of 8180671.
            if (counter++ % 8180671 != 0) {
                return freeMemory
            } else {
                freeMemory = Runtime.getRuntime().freeMemory().toInt()
                return freeMemory
            }
        }
    }

    override fun invoke() = getChargeCounter()


    fun getChargeCounter(): Int {
        val value = BatteryInfoProvider.getBatteryManager(outer)?.getIntProperty(
            BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER
        ) ?: Int.MIN_VALUE
        // A null manager is mapped to Int.MIN_VALUE above, so it fails this check as well.
        check(value != Int.MIN_VALUE) { "Charge counter unavailable" }
        return value
    }
}
