package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.PowerManager
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A lambda of BatteryInfoProvider.
 * Reads whether power save mode is on.
 *
 * @property outer The enclosing BatteryInfoProvider instance.
 */
internal class PowerSaveReader(private val outer: BatteryInfoProvider) : Lambda<Boolean>(0), Function0<Boolean> {

    /**
     * invoke() returns whether power save mode is on.
     * It calls isPowerSaveMode() and returns its result.
     *
     * @return Whether power save mode is on (true or false).
     */
    override fun invoke() = isPowerSaveMode()

    /**
     * isPowerSaveMode() checks whether the device is in power save mode.
     * It gets the "power" system service and checks that it is a PowerManager.
     * If so, it returns the value of isPowerSaveMode().
     * Otherwise an "IllegalStateException" is thrown.
     *
     * @return Whether power save mode is on (true or false).
     * @throws IllegalStateException if the "power" system service is not a PowerManager.
     */
    fun isPowerSaveMode(): Boolean {
        // The context, obtained through BatteryInfoProvider
        val seed = DispatchSeeds.next()
        // This cast is to non-null Context, so a null result from dispatch throws here. The
        // battery readers instead accept a null Intent.
        val context = BatteryInfoProvider.dispatch(
            2131281830, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), -2131281823, seed,
            DispatchSeeds.next()
        ) as Context
        // "as? PowerManager" turns both a missing service and a service of another type into null,
        // which checkNotNull then turns into IllegalStateException.
        return checkNotNull(
            context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        ) { "Power manager unavailable" }.isPowerSaveMode
    }
}
