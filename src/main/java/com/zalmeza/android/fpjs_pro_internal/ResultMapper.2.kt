/*
 * Maps an Outcome to an Answer under one shared key: a success keeps its Int, and a failure
 * becomes a generic failure with its Throwable dropped.
 */
package com.zalmeza.android.fpjs_pro_internal

object ResultMapper2 {

    private val cacheKey = CycleStateHolder.SingletonVariant26.decodeString()

    @JvmStatic
    fun map(result: Outcome<Int, Throwable>): Answer<Int> = when (result) {

        is Outcome.Failure -> Answer.Failure(cacheKey, null, FailureCode.Generic.Default)

        is Outcome.Success -> Answer.Success(cacheKey, result.value)
    }
}
