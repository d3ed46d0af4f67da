package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A lambda of BatteryInfoProvider.
 * Reads the voltage of the device's battery.
 *
 * @property outer The enclosing BatteryInfoProvider instance.
 */
internal class VoltageReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    // Caches the process id and refreshes it once every 7946108 calls
    object SystemMonitor {

        var invoked = 0
        var pid = 0

        fun getProcessId(): Int {
            // The counter is tested before it is incremented. The first call and every 7946108th
            // call after it refresh pid from Process.myPid(), and all other calls return the
            // cached value.
            if (invoked++ % 7946108 != 0) {
                return pid
            } else {
                pid = android.os.Process.myPid()
                return pid
            }
        }

    }

    /**
     * getVoltage() returns the battery's voltage.
     * It reads the "voltage" value from the battery status intent.
     * If the value is 0 or more, it is returned.
     * Otherwise an "IllegalStateException" is thrown.
     *
     * @return The battery's voltage.
     * @throws IllegalStateException if the voltage is below 0.
     */

    override fun invoke(): Int = getVoltage()
    fun getVoltage(): Int {
        // The battery status intent, obtained through BatteryInfoProvider
        val seed = DispatchSeeds.next()
        val voltage = (BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?)?.getIntExtra("voltage", -1) ?: -1

        // A missing "voltage" extra and a null intent both give -1, so either throws
        // IllegalStateException here.
        check(voltage >= 0) { "Voltage unavailable" }
        return voltage

    }
}
