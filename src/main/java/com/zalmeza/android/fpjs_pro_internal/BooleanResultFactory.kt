/*
 * Wraps a nullable Boolean as a tagged Result: null becomes an Unavailable failure, while true or
 * false becomes a success.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanResultFactory {

    private val stateTag = SignalKey.BooleanKey.decodeString()

    @JvmStatic
    fun Boolean?.toBooleanResult(): Result<Boolean> {
        return when (this) {
            null -> Result.Failure(stateTag, null, SignalError.Generic.Unavailable)
            else -> Result.Success(stateTag, this)
        }
    }
}
