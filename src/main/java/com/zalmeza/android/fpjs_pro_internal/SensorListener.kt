package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

internal class SensorListener(
    private val latch: CountDownLatch,
    private val samples: LinkedList<List<Float>>
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent?) {
        // Every callback counts the latch down, even for a null event, so waiters are released per
        // callback; the sample is stored first, so a released waiter sees it.
        event?.values?.let {
            // Only the first three values are kept.
            samples.add(listOf(it[0], it[1], it[2]))
        }
        latch.countDown()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        /* no-op */
    }
}
