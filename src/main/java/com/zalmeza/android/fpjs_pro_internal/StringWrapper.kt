/*
 * Turns a nullable String into an Answer under one shared key.
 */
package com.zalmeza.android.fpjs_pro_internal

object StringWrapper {

    @JvmStatic
    fun wrapString(value: String?): Answer<String> = when {
        // Both null and an empty string give the generic failure, while a whitespace-only string
        // still succeeds.
        value == null || value.isEmpty() -> Answer.Failure(
            cacheKey,
            null,
            FailureCode.Generic.Default
        )

        else -> Answer.Success(cacheKey, value)
    }

    private val cacheKey = CycleStateHolder.SeedValue.decodeString()
}
