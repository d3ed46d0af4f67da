package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A lambda of BatteryInfoProvider.
 * Reads the health of the device's battery.
 *
 * @property outer The enclosing BatteryInfoProvider instance.
 */
internal class HealthReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    /**
     * invoke() returns the battery's health.
     * It calls getHealth() and returns its result.
     *
     * @return The battery's health value.
     */
    override fun invoke() = getHealth()

    /**
     * getHealth() returns the battery's health.
     * It reads the "health" value from the battery status intent.
     * If the value is 0 or more, it is returned.
     * Otherwise an "IllegalStateException" is thrown.
     *
     * @return The battery's health value.
     * @throws IllegalStateException if the health value is below 0 or the intent is unavailable.
     */
    fun getHealth(): Int {
        // The battery status intent, obtained through BatteryInfoProvider
        val seed = DispatchSeeds.next()
        // The result is cast with "as Intent?", so a null from dispatch is passed on to the read
        // below instead of failing the cast.
        val intent = BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?
        val value = intent?.getIntExtra("health", -1) ?: -1
        // A missing "health" extra and a null intent both give -1, so either case throws
        // IllegalStateException here instead of returning a value.
        check(value >= 0) { "Health unavailable" }
        return value
    }
}
