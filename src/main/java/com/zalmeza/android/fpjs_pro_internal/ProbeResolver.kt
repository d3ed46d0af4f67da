/*
 * Caches the process uid and refreshes it at a fixed call interval, and maps each ProbeFlags value
 * to a fixed integer from 0 to 6.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

internal object ProbeResolver {

    @JvmField
    var cachedUid: Int = 0

    @JvmField
    var uidCallCount: Int = 0

    // The uid is read from the system once every 5785211 calls and cached in between.
    @JvmStatic
    fun currentUid(): Int {
        // The first call has index 0, so the uid is read before the cached 0 is ever returned;
        // calls 1 to 5785210 reuse that value.
        val callIndex = uidCallCount
        uidCallCount++
        return if (callIndex % 5785211 == 0) {
            val renewedUid = Process.myUid()
            cachedUid = renewedUid
            renewedUid
        } else {
            cachedUid
        }
    }

    @JvmStatic
    fun kindToValue(flag: ProbeFlags): Int {
        return when (flag) {
            ProbeFlags.CameraFlag -> { 0 }
            // LocaleFlag calls LocationLookup.getPid twice and discards the results before giving
            // 1.
            ProbeFlags.LocaleFlag -> { LocationLookup.getPid(); LocationLookup.getPid(); 1 }
            ProbeFlags.OsFlag -> { 2 }
            ProbeFlags.BrowserFlag -> { 3 }
            ProbeFlags.AudioFlag -> 4
            ProbeFlags.SetupFlag -> { 5 }
            ProbeFlags.DisplayFlag -> { 6 }
        }
    }
}
