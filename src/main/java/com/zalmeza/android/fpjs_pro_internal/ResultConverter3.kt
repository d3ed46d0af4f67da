/*
 * Maps a ProbeFlags outcome to an Int SourceResult under one shared source name. Success converts
 * the flags through ProbeFlagsValues.kindToValue; failure drops the throwable and reports
 * ExceptionThrown with a null value.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultConverter3 {
    @JvmStatic
    fun convert(
        result: Outcome<out ProbeFlags, out Throwable>,
    ): SourceResult<Int> = when (result) {
        is OutcomeSuccess<out ProbeFlags> -> {
            SourceResult.Success(
                sourceName,
                ProbeFlagsValues.kindToValue(result.value),
            )
        }

        is OutcomeFailure<out Throwable> -> {
            SourceResult.Failure<Int>(
                sourceName,
                null,
                FailureReasons.Reason.ExceptionThrown,
            )
        }
    }

    private val sourceName = CycleStateHolder.Strings.decodeString()
}
