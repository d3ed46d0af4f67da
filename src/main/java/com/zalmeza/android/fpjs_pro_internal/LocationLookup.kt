/*
 * Gets a Location, or null, for a source through CallDispatcher, passing the timeout with the
 * source argument, and checks for interruption after the dispatch. It also caches the process id
 * so that repeated getPid calls skip the system call.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationLookup(private val source: LocationSource, private val timeout: Long): (SafeWithTimeoutProContext) -> Location? {

	override fun invoke(context: SafeWithTimeoutProContext): Location? =
		(CallDispatcher.dispatch(
			NoiseValues.next(),
			NoiseValues.next(),
			-1707601051,
			arrayOf<Any?>(LocationSource.argument(source), timeout),
			NoiseValues.next(),

			NoiseValues.next(),

			1707601055
		) as Location?)
			.apply { context.checkInterruption() }

	companion object {

		@JvmField
		var pidCallCount = 0

		@JvmField
		var cachedPid = 0

		// The pid is read again only once every 6219272 calls
		@JvmStatic
		fun getPid(): Int {
			// The first call (count 0) reads myPid, and the next 6219271 calls return that cached
			// value.
			val remainder = (pidCallCount++) % 6219272
			cachedPid = if (remainder == 0)
				android.os.Process.myPid()
			else cachedPid
			return cachedPid
		}
	}
}
