/*
 * Turns a string Outcome into a TaggedResult under one fixed tag. A value becomes Success. An
 * error becomes Failure with a null second argument and an error kind chosen from the exception.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper4 {
    @JvmStatic
    fun mapResult(outcome: Outcome<String, Throwable>): TaggedResult<String> {
        return when (outcome) {
            is OutcomeValue -> {
                val value: String = outcome.value
                TaggedResult.Success(resultTag, value)
            }
            is OutcomeError -> {
                val throwable: Throwable = outcome.error
                TaggedResult.Failure(
                    resultTag,
                    null,
                    when {
                        // Only the throwable itself or its direct cause is checked. An exception
                        // nested two levels deep maps to Unknown.
                        throwable is MissingTelephonyException || throwable.cause is MissingTelephonyException -> ErrorCode.Kind.MissingTelephony
                        else -> ErrorCode.Kind.Unknown
                    }
                )
            }
        }
    }

    /**
     * Decoded once when the object is initialized and shared by both branches.
     */
    private val resultTag = VariantKind.StateSlot54.decodeString()
}
