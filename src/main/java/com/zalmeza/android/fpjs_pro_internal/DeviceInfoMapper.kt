/*
 * Turns one CameraInfo into a three-entry map of its name, its type as returned by
 * readCameraType() and its orientation, each under a key string from CycleStateHolder.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object DeviceInfoMapper : (CameraInfo) -> Map<String, String> {
    override fun invoke(v: CameraInfo): Map<String, String> {
        return mapOf(
            CycleStateHolder.StateSlot34.decodeString() to v.cameraName,
            CycleStateHolder.CycleState41.decodeString() to v.readCameraType(),
            CycleStateHolder.StateSlot40.decodeString() to v.cameraOrientation,
        )
    }
}
