package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.SystemClock
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A lambda of BatteryInfoProvider.
 * Reads the device's temperature.
 *
 * @property outer The enclosing BatteryInfoProvider instance.
 */
internal class TemperatureReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    /**
     * invoke() returns the device's temperature.
     * It calls getTemperature() and returns its result.
     *
     * @return The device's temperature.
     */
    override fun invoke(): Int = getTemperature()

    // Caches the time since boot and refreshes it once every SAMPLING_MOD calls
    object SamplingMonitor {
        var cycleCount = 0
        const val SAMPLING_MOD = 8539577
        var startTime = 0

        fun elapsedRealtimeCached(): Int {
            // The counter is tested before it is incremented. The first call (cycleCount 0) and
            // every 8539577th call after it read the clock, for example calls 0 and 8539577. Every
            // call in between returns the stored startTime.
            if (cycleCount++ % SAMPLING_MOD != 0) return startTime
            // toInt() keeps only the low 32 bits of the millisecond uptime, so the value turns
            // negative after about 24.8 days of uptime.
            startTime = SystemClock.elapsedRealtime().toInt()
            return startTime
        }

    }

    /**
     * getTemperature() returns the device's temperature.
     * It reads the "temperature" value from the battery status intent.
     * If the value is 0 or more, it is returned.
     * Otherwise an "IllegalStateException" is thrown.
     *
     * @return The device's temperature.
     * @throws IllegalStateException if the temperature is below 0 or the intent is unavailable.
     */
    fun getTemperature(): Int {
        // The battery status intent, obtained through BatteryInfoProvider
        val seed = DispatchSeeds.next()
        val value = (BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?)?.run { getIntExtra("temperature", -1) } ?: -1
        // A missing "temperature" extra and a null intent both give -1 and throw
        // IllegalStateException here.
        check(value >= 0) { "Temperature unavailable" }
        return value
    }
}
