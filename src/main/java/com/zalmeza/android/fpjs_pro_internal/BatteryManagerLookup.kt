/*
 * Exposes the system BatteryManager lookup as a one-argument function, so it fits wherever a
 * function of SafeWithTimeoutProContext is expected. The Context itself comes from
 * BatteryInfoProvider.dispatch, with outer as its only argument.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.BatteryManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class BatteryManagerLookup(
    private val outer: BatteryInfoProvider
) : Lambda<BatteryManager?>(1),
    Function1<SafeWithTimeoutProContext, BatteryManager?> {

    override fun invoke(context: SafeWithTimeoutProContext) = getBatteryManager(context)

    // The service is taken from BatteryInfoProvider's context; the context passed in is not used
    fun getBatteryManager(context: SafeWithTimeoutProContext): BatteryManager? {
        val seed = DispatchSeeds.next()
        val outerContext = BatteryInfoProvider.dispatch(
            2131281830, arrayOf<Any?>(outer), DispatchSeeds.next(), DispatchSeeds.next(), -2131281823, seed,
            DispatchSeeds.next()
        ) as Context
        // The safe cast returns null instead of throwing when no battery service of that type
        // exists.
        return outerContext.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    }
}
