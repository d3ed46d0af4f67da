/*
 * Converts an integer outcome into a MappedResult carrying the SingletonVariant20 tag; failures
 * keep only the Thrown kind and drop the exception itself.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultConverter {
    private val tag = CycleStateHolder.SingletonVariant20.s
    fun toResult(outcome: Outcome<Int, out Throwable>): MappedResult<Int> {
        return when (outcome) {
            is Success -> MappedResult.Success(tag, outcome.value)
            is Failure -> MappedResult.Failure<Int>(
                tag,
                null,
                ErrorInfo.Kind.Thrown
            )
        }
    }
}
