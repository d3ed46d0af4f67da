/*
 * Wraps a nullable boolean as a keyed Result. Null becomes a general-error Failure, and true or
 * false becomes a Success.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NullableBooleanFactory {
    private val key: String = VariantKind.PciVariant.decodeString()

    @JvmStatic
    fun fromNullableBoolean(value: Boolean?): Result<Boolean> {
        return if (value == null) {
            Result.Failure(key, null, ErrorKind.GeneralError)
        } else {
            Result.Success(key, value)
        }
    }
}
