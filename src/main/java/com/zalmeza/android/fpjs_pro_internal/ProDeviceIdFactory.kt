/*
 * Turns a nullable Long into a string Result under the device id key. For example, 42 becomes a
 * Success holding "42", and null becomes a general-error Failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ProDeviceIdFactory {
    private val deviceIdKey: String = VariantKind.DeviceIdVariant.decodeString()

    @JvmStatic
    fun fromLong(value: Long?): Result<String> {
        return if (value != null) {
            Result.Success(deviceIdKey, value.toString())
        } else {
            Result.Failure(deviceIdKey, null, ErrorKind.GeneralError)
        }
    }
}
