/*
 * Wraps a map outcome in a tagged Result2, mapping failures caused by CpuTimeException to Blocked
 * and all other failures to Unknown.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object MapResultMapper {

    private val tag = VariantKind.CompositeSlot.decodeString()

    @JvmStatic
    fun mapMapResult(outcome: Outcome<Map<String, Array<Long>>, Throwable>): Result2<Map<String, Array<Long>>> {
        return when (outcome) {
            is Success -> Result2.Success(tag, outcome.value)
            is Failure -> {
                val error = outcome.error
                // Only the error and its direct cause are checked, so a CpuTimeException nested
                // two levels deep still gives Unknown.
                val code = if (error is CpuTimeException || error.cause is CpuTimeException) {
                    ErrorCodes.Code.Blocked
                } else {
                    ErrorCodes.Code.Unknown
                }
                Result2.Failure(tag, exception = null, code = code)
            }
        }
    }
}
