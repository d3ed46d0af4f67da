/*
 * Converts a boolean Outcome into a keyed Result, so that a missing value or any error becomes a
 * Failure and CPU time errors keep their own error kind.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanResultMapper2 {
    private val key: String = VariantKind.SingletonVariant38.decodeString()

    @JvmStatic
    fun fromBooleanResult(result: Outcome<Boolean, Throwable>): Result<Boolean> {
        return when(result) {
            is Outcome.Success -> {
                // A Success can still carry null, and that case is reported as a general error,
                // not as a value.
                if (result.value != null) {
                    Result.Success(key, result.value)
                } else {
                    Result.Failure(key, null, ErrorKind.GeneralError)
                }
            }
            is Outcome.Failure -> {
                when {
                    // The check looks only one level down the cause chain. A CpuTimeException
                    // wrapped once still maps to CpuTimeError, while deeper nesting falls to
                    // GeneralError.
                    result.error is CpuTimeException ||
                    result.error.cause is CpuTimeException -> {
                        Result.Failure(key, null, ErrorKind.CpuTimeError)
                    }
                    else -> {
                        Result.Failure(key, null, ErrorKind.GeneralError)
                    }
                }
            }
        }
    }
}
