/*
 * Gets a last known Location, or null, for a source by handing the source's argument form to
 * CallDispatcher and casting the result; the context's interruption check runs only after the
 * dispatch returns.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LastLocationLookup(private val source: LocationSource): (SafeWithTimeoutProContext) -> Location? {

	override fun invoke(context: SafeWithTimeoutProContext): Location? =
		(CallDispatcher.dispatch(
			NoiseValues.next(),
			NoiseValues.next(),
			491478008,
			arrayOf<Any?>(LocationSource.argument(source)),

			NoiseValues.next(),
			NoiseValues.next(),
			-491478003
		) as Location?)
		.apply { context.checkInterruption() }
}
