/*
 * Wraps a nullable Long as a tagged Result of its decimal text, so 42 becomes "42", while null
 * becomes an Unavailable failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object LongStringResultFactory {
    private val resultTag = SignalKey.LongStringKey.decodeString()

    @JvmStatic
    fun Long?.toStringResult(): Result<String> {
        return when (this) {
            null -> Result.Failure(resultTag, null, SignalError.Generic.Unavailable)
            else -> Result.Success(resultTag, this.toString())
                .also {
                    // The shared counter ticks only when a value is present.
                    Counters.Shared.tick()
                    Counters.Shared.tick()
                }
        }
    }
}
