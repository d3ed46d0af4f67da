/*
 * Converts a Boolean outcome into a tagged ProcessResult, keeping the value on success.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanResultMapper {
    private val tag = VariantKind.BooleanTag.decodeString()
    @JvmStatic
    fun mapResult(result: Outcome<Boolean, Throwable>): ProcessResult<Boolean> {
        return when (result) {
            is Outcome.Error -> ProcessResult.Failure(tag, null, ErrorState.Kind.Unknown)
            is Outcome.Value -> ProcessResult.Success(tag, result.value)
        }
    }
}
