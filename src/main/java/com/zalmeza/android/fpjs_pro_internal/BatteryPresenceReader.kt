package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A lambda of BatteryInfoProvider.
 * Reads whether the device has a battery.
 *
 * @property outer The enclosing BatteryInfoProvider instance.
 */
internal class BatteryPresenceReader(private val outer: BatteryInfoProvider) : Lambda<Boolean>(0), Function0<Boolean> {

    /**
     * invoke() returns whether a battery is present.
     * It calls isBatteryPresent() and returns its result.
     *
     * @return Whether a battery is present.
     */
    override fun invoke() = isBatteryPresent()

    /**
     * isBatteryPresent() returns whether a battery is present.
     * It reads the "present" value from the battery status intent.
     * If the intent is unavailable, an "IllegalStateException" is thrown.
     *
     * @return Whether a battery is present.
     * @throws IllegalStateException if the battery status intent is unavailable.
     */
    fun isBatteryPresent(): Boolean {

        val checkSeed = DispatchSeeds.next()
        // This first dispatch only confirms that an intent is available. If it returns null, the
        // method throws IllegalStateException before any read.
        if (BatteryInfoProvider.dispatch(
                -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, checkSeed,
                DispatchSeeds.next()
            ) as Intent? == null
        ) throw IllegalStateException("Battery intent unavailable")

        // The intent is requested again after the check
        val readSeed = DispatchSeeds.next()
        // This second dispatch draws its own seeds, and the !! below throws NullPointerException
        // if it returns null. A missing "present" extra reads as false rather than as an error.
        val intent = BatteryInfoProvider.dispatch(
            -635737090, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), 635737093, readSeed,
            DispatchSeeds.next()
        ) as Intent?

        return intent!!.getBooleanExtra("present", false)
    }
}
