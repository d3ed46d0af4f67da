/*
 * Reads every input device id from the probe's InputManager and maps each to its name and its
 * vendor id as decimal text, in id order.
 */
package com.zalmeza.android.fpjs_pro_internal

class InputDevicesLambda(private val probe: InputDeviceProbe) : () -> List<InputDeviceData> {
    override fun invoke(): List<InputDeviceData> {
        return getDevices()
    }

    fun getDevices(): List<InputDeviceData> {
        val deviceIds = this.probe.inputManager.inputDeviceIds
        return deviceIds.map { id ->
            val device = probe.inputManager.getInputDevice(id)!!
            InputDeviceData(name = device.name, vendor = device.vendorId.toString())
        }
    }
}
