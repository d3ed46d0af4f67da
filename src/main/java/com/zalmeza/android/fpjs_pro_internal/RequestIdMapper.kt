/*
 * Wraps a nullable request id in a Result, failing with ErrorCode.Unknown when it is null.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object RequestIdMapper {
    private val errorMessage: String = CycleStateHolder.RequestIdKey.decodeString()

    @JvmStatic
    fun wrapRequestId(requestId: Long?): Result<String> {
        return if (requestId == null) {
            Result.Failure(errorMessage, null, ErrorCode.Unknown)
        } else {
            // The id becomes its decimal text, so 42 yields "42".
            Result.Success(errorMessage, requestId.toString())
        }
    }
}
