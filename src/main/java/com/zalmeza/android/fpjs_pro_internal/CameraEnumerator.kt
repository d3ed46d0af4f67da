/*
 * Lists the device's cameras for the cameras property. Each camera's index, facing label and
 * orientation go into a CameraInfo. The list-building block is not called directly: it is passed
 * with fixed arguments to a static method, taken from a cache by id or resolved at runtime, and
 * then invoked reflectively. Whatever that call returns is read as the camera list, and an empty
 * list is the fallback.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.hardware.Camera
import android.text.TextUtils
import android.view.View
import java.lang.reflect.Method
import java.util.LinkedList

internal class CameraEnumerator : CameraProvider {

    override val cameras: List<CameraInfo>
        get() {
            val block: () -> List<CameraInfo> = { queryCameraList() }
            // Runs the block through a method resolved at runtime, which returns an unboxed kotlin.Result
            val result: Any? = try {
                val args = arrayOf<Any?>(0L, false, false, block, 7, null)
                val cached = MethodResolver.cachedMethod(1857581410)
                ((cached ?: MethodResolver.resolveMethod(
                    View.combineMeasuredStates(0, 0) + 1468,
                    52 - TextUtils.indexOf("", "", 0),
                    Color.blue(0).toChar(),
                    691706264,
                    false,
                    "setPivotYN16904",
                    arrayOf<Class<*>?>(
                        Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Function0::class.java,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                )) as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflective invoke wraps a thrown exception in one whose cause is the original,
                // so rethrowing the cause surfaces the block's own error; the wrapper itself is
                // thrown only when it has no cause.
                throw e.cause ?: e
            }

            // Rewrapping the raw value with Result.success lets getOrDefault spot a failure object
            // inside it and return the empty list instead of casting that failure.
            @Suppress("UNCHECKED_CAST")
            return Result.success(result).getOrDefault(emptyList<CameraInfo>()) as List<CameraInfo>
        }

    companion object {
        private fun queryCameraList(): List<CameraInfo> {
            val numberOfCameras = Camera.getNumberOfCameras()
            val cameras: MutableList<CameraInfo> = LinkedList()

            for (i in 0 until numberOfCameras) {
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(i, info)

                // Index and orientation are stored as strings, so a back camera at index 0 mounted
                // at 90 degrees becomes ("0", "back", "90").
                val position: String = facing(info.facing)

                val cameraInfo = CameraInfo(
                    cameraName = i.toString(),
                    cameraType = position,
                    cameraOrientation = info.orientation.toString()
                )

                cameras.add(cameraInfo)
            }

            return cameras
        }

        /**
         * Maps the Camera facing constants to labels, where 0 is back and 1 is front; any other
         * value gives an empty string.
         */
        private fun facing(inputNumber: Int): String {
            return when (inputNumber) {
                0 -> "back"
                1 -> "front"
                else -> ""
            }
        }
    }
}
