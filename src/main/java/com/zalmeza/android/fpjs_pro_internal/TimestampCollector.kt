/*
 * Builds a map from each probe path's name to a three-Long timestamp array, or to null when the
 * lookup finds nothing. Each path is decoded, checked against CollectionGate, then looked up
 * through the scanner's byte source.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps

internal class TimestampCollector(
    private val listener: TouchScanner
) : () -> Map<String, Array<Long>?> {
    override fun invoke(): Map<String, Array<Long>?> {
        // Any failure is captured as an outcome and rethrown unchanged.
        val outcome: Outcome<Map<String, Array<Long>?>, Throwable> = try {
            val timestampObject = mutableMapOf<String, Array<Long>?>()

            // A later path with the same name overwrites the earlier entry.
            for (path in TouchScanner.collectProbes(listener)) {
                val pathNameKey = path.name.toString()
                val source = TouchScanner.byteSource(listener)
                val pathValue = path.decodeString()
                // The gate is checked per path, so disabling collection mid-loop stops at the next
                // path. The partial map is then discarded.
                if (!CollectionGate.isEnabled()) {
                    throw CollectionDisabledException()
                }
                val result = source.lookup(pathValue)?.let { timestamps ->
                    val first = CallStateCollector.nextCounter()
                    val second = CallStateCollector.nextCounter()
                    val third = CallStateCollector.nextCounter()
                    // All three values must be Long to fit the map's type, and the first comes
                    // from a cast that throws on any other type.
                    arrayOf(
                        FileTimestamps.D8871(arrayOf<Any?>(timestamps), second, 1229827620, CallStateCollector.nextCounter(), first, third, -1229827620) as Long,
                        timestamps.component5(),
                        timestamps.vD14832N6715()
                    )
                }
                timestampObject[pathNameKey] = result
            }
            Ok(timestampObject)
        } catch (e: Throwable) {
            Err(e)
        }
        return when (outcome) {
            is Ok -> outcome.value
            is Err -> throw outcome.error
        }
    }
}
