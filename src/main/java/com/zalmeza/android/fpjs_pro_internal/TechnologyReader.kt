package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A lambda of BatteryInfoProvider.
 * Reads the technology of the device's battery.
 *
 * @property outer The enclosing BatteryInfoProvider instance.
 */
internal class TechnologyReader(private val outer: BatteryInfoProvider) : Lambda<String>(0), Function0<String> {

    /**
     * invoke() returns the battery's technology.
     * It calls getTechnology() and returns its result.
     *
     * @return The battery's technology.
     */
    override fun invoke() = getTechnology()

    /**
     * getTechnology() returns the battery's technology.
     * It reads the "technology" value from the battery status intent.
     * If the value is not null, it is returned.
     * Otherwise an "IllegalStateException" is thrown.
     *
     * @return The battery's technology.
     * @throws IllegalStateException if the technology value is null.
     */
    fun getTechnology(): String {
        // The battery status intent, obtained through BatteryInfoProvider
        val seed = DispatchSeeds.next()
        // getStringExtra returns null when the extra is absent. That case and a null intent both
        // make checkNotNull throw IllegalStateException, so this method never returns null.
        return checkNotNull(
            (BatteryInfoProvider.dispatch(
                -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, seed,
                DispatchSeeds.next()
            ) as Intent?)?.getStringExtra("technology")
        ) { "Technology unavailable" }
    }
}
