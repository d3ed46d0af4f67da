/*
 * Lists the sensors from the probe's SensorManager and pairs each sensor's name with its vendor,
 * keeping the manager's order.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.Sensor

internal class SensorsLambda(private val probe: SensorProbe) : () -> List<PairData> {

    override fun invoke(): List<PairData> {
        return getSensors()
    }

    fun getSensors(): List<PairData> {
        // TYPE_ALL requests sensors of every type rather than one kind.
        val sensors: List<Sensor> = this.probe.sensorManager.getSensorList(Sensor.TYPE_ALL)
        return sensors.map { PairData(key = it.name, value = it.vendor) }
    }
}
