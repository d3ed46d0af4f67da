package com.zalmeza.android.fpjs_pro_internal

/***
 * Maps an integer outcome to a result tagged with the ErrorState signal name.
 */
internal object ResultMapper {
    private val errorTag = CycleStateHolder.ErrorState.s

    /**
     * Both branches use the ErrorState name as the tag. A failure carries no value and the kind
     * Thrown, and nothing from the throwable is passed on.
     */
    fun toResult(outcome: Outcome<Int, Throwable>): MappedResult<Int> {
        return when (outcome) {
            is Success -> MappedResult.Success(errorTag, outcome.value)
            is Failure -> {
                MappedResult.Failure<Int>(
                    errorTag,
                    null,
                    ErrorInfo.Kind.Thrown
                )
            }
        }
    }
}
