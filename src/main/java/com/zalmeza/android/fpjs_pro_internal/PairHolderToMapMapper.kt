/*
 * Maps an InputDeviceData to its vendor and name, using the same CycleStateHolder keys that
 * PairDataToMapMapper and DeviceInfoMapper use for these slots.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object PairHolderToMapMapper : (InputDeviceData) -> Map<String, Any?> {
    override fun invoke(device: InputDeviceData): Map<String, Any?> {
        return mapOf(
            CycleStateHolder.CycleState50.decodeString() to device.vendor,
            CycleStateHolder.StateSlot34.decodeString() to device.name
        )
    }
}
