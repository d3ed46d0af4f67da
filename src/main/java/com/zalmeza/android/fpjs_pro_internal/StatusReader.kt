/*
 * Reads the charging status extra from the battery status intent obtained through
 * BatteryInfoProvider.dispatch, as a no-argument function.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class StatusReader(private val outer: BatteryInfoProvider) : Lambda<Int>(0), Function0<Int> {

    override fun invoke(): Int = getStatus()
    fun getStatus(): Int {
        // The battery status intent, obtained through BatteryInfoProvider
        val seed = DispatchSeeds.next()
        val value = (BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
            DispatchSeeds.next()
        ) as Intent?)?.run { getIntExtra("status", -1) } ?: -1
        // Rejects the -1 that stands for a null intent or an absent extra, so callers get an
        // IllegalStateException rather than a sentinel value.
        check(value >= 0) { "Status unavailable" }

        return value
    }
}
