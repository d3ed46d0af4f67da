/*
 * Wraps a float outcome in a tagged Result2 and reports any failure as Unknown, without its
 * exception.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FloatResultMapper {

    private val tag = VariantKind.SingletonVariant24.decodeString()

    @JvmStatic
    fun mapFloatResult(outcome: Outcome<Float, Throwable>): Result2<Float> {
        return when (outcome) {
            is Success -> Result2.Success(tag, outcome.value)
            is Failure -> {
                Result2.Failure(tag, exception = null, code = ErrorCodes.Code.Unknown)
            }
        }
    }
}
