/*
 * Reads battery health from the sticky battery-changed broadcast, returning an empty string when
 * the extra is absent.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

internal fun Context.getBatteryHealth(): String {

    val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    // A null receiver only fetches the last sticky broadcast, and a null result throws here.
    val intent: Intent = registerReceiver(null, intentFilter)!!

    val level = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
    return if (level != -1)
        health(level)
    else
        ""
}
