/*
 * Reads the power source the device is plugged into from the battery status intent that
 * BatteryInfoProvider.dispatch supplies. It fails with IllegalStateException when no value exists.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PluggedReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    override fun invoke(): Int = getPlugged()

    fun getPlugged(): Int {
        // The battery status intent, obtained through BatteryInfoProvider
        val seed = DispatchSeeds.next()
        // A null intent and a missing extra both become -1. A value of 0 still passes the check
        // below.
        val value = (BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?)?.run { getIntExtra("plugged", -1) } ?: -1

        check(value >= 0) { "Plugged source unavailable" }
        return value
    }


}
