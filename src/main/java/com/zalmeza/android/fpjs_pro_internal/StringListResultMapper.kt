/*
 * Converts a string-list outcome into a tagged result, keeping the list on success and classing a
 * thrown error as CpuTime or Generic.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringListResultMapper {

    private val tag = SignalKeys.StringList.key()

    @JvmStatic
    fun map(outcome: Outcome<List<String>, Throwable>): FpResult<List<String>> = when (outcome) {
        is Ok -> FpResult.Success(tag, outcome.value)
        is Err -> {
            val error = outcome.error
            // Only the error and its direct cause are checked, so a CpuTimeException nested two
            // levels deep falls back to Generic.
            FpResult.Failure(
                tag,
                null,
                // CPU time errors may arrive wrapped, so the cause is checked too
                if (error is CpuTimeException || error.cause is CpuTimeException)
                    FingerprintError.Kind.CpuTime
                else
                    FingerprintError.Kind.Generic
            )
        }
    }
}
