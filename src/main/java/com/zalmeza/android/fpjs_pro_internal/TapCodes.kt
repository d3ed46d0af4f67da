/*
 * Maps each ProbeKinds value to a fixed small code, and keeps a call counter with a cached uptime.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock

internal object TapCodes {
    var callCounter = 0
    var lastTime = 0

    private fun computeTapCode(source: ProbeKinds): Int {
        return when (source) {
            ProbeKinds.ScreenKind -> 0
            ProbeKinds.Touch -> 1
            ProbeKinds.SessionKind -> 2
            ProbeKinds.Motion -> 3
        }
    }

    fun tapCode(touchSource: ProbeKinds): Int = computeTapCode(touchSource)

    /** Refreshes the cached uptime once every 7221189 calls. */
    fun nextTick(): Int = callCounter++.run {
        // Because of the post-increment, the very first call (counter 0) refreshes, and so do the
        // calls at 7221189, 14442378 and so on. Between those calls the cached value is returned.
        if (this % 7221189 == 0)
            lastTime = SystemClock.uptimeMillis().toInt()
        lastTime
    }
}
