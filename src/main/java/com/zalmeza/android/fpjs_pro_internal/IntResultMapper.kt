/*
 * Wraps an integer Outcome as a keyed Result, and every failure becomes a general error with the
 * thrown error discarded.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntResultMapper {
    private val key: String = VariantKind.SingletonVariant11.decodeString()

    @JvmStatic
    fun fromIntResult(result: Outcome<Int, Throwable>): Result<Int> {
        return when(result) {
            is Outcome.Success-> {
                Result.Success(key, result.value)
            }
            is Outcome.Failure -> {
                // Unlike the boolean mapper, CPU time errors get no separate kind here.
                Result.Failure(key, null, ErrorKind.GeneralError)
            }
        }
    }
}
