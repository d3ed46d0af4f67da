/*
 * Wraps a string-to-int map outcome in a tagged result, keeping the map unchanged on success.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntMapResultMapper {

    private val tag = SignalKeys.IntMap.key()

    @JvmStatic
    fun mapResult(
        result: Outcome<Map<String, Int>, Unit>
    ): FpResult<Map<String, Int>> {
        return when (result) {
            is Ok -> FpResult.Success(tag, result.value)
            is Err -> FpResult.Failure(tag, null, FingerprintError.Kind.Generic)
        }
    }
}
