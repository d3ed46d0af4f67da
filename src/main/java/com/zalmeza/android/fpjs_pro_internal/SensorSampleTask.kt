/*
 * A Callable that samples one sensor through the shared collector, reading the collector's
 * settings only when called; if sampling is disabled it returns an empty list without touching the
 * sensor.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor
import java.util.concurrent.Callable

internal class SensorSampleTask(
    private val collector: SensorCollector,
    private val sensor: Sensor
) : Callable<List<List<Float>>?> {
    override fun call(): List<List<Float>>? {
        if (!collector.settings.isEnabled) {
            return emptyList()
        }

        return collector.collectSamples(sensor, collector.settings.retryCount, collector.settings.timeoutMs, collector.settings.sampleRate)
    }

}
