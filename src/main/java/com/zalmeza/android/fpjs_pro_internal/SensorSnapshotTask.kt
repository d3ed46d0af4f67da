/*
 * When called, checks the collector's isActive setting and either samples one sensor through
 * collectSamples, passing four of the collector's settings, or returns an empty list.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor
import java.util.concurrent.Callable

internal class SensorSnapshotTask(
    private val collector: SensorCollector,
    private val sensor: Sensor
) : Callable<List<List<Float>>> {
    override fun call(): List<List<Float>> {
        return if (collector.settings.isActive) {
            collector.collectSamples(sensor, collector.settings.priority, collector.settings.deadline, collector.settings.threadId)
        } else {
            emptyList()
        }
    }
}
