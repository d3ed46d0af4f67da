/*
 * Wraps a string outcome in a tagged result, keeping the value on success and reporting any
 * Throwable as Generic.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringResultMapper {

    private val tag = SignalKeys.StringValue.key()

    @JvmStatic
    fun tagResult(outcome: Outcome<String, Throwable>): FpResult<String> = when (outcome) {
        is Ok -> FpResult.Success(tag, outcome.value)
        is Err -> FpResult.Failure(tag, null, FingerprintError.Kind.Generic)
    }
}
