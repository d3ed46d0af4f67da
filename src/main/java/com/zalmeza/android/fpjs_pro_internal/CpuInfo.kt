/*
 * Holds CPU details as name/value pairs, with shared ones plus one list per processor, and has
 * factory methods and a companion uptime counter that nextUptime refreshes from the system clock.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock

data class CpuInfo(
	val commonInfo: List<Pair<String, String>>,

	val perProcessorInfo: List<List<Pair<String, String>>>
) {

	companion object {


		@JvmField
		var uptime = 0
		private val EMPTY = of(emptyList(), emptyList())


		@JvmStatic
		fun of(commonInfo: List<Pair<String, String>>, perProcessorInfo: List<List<Pair<String, String>>>) =
			CpuInfo(
				commonInfo,
				perProcessorInfo
			)

		@JvmStatic
		fun emptyInfo() = EMPTY

		@JvmField
		var sequence = 0

		// Uptime is read again only once every 6773947 calls
		fun nextUptime (): Int {
			val seq = (sequence ++) % 6773947
			// On the first call (sequence 0) the clock is read; calls 1 to 6773946 reuse that
			// value, and toInt keeps only the low 32 bits of the milliseconds.
			uptime = if (seq == 0)
				SystemClock.uptimeMillis().toInt()
			else uptime
			return uptime
		}
	}
}
