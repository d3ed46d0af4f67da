/*
 * Turns a nullable Int into an Answer under one shared key, with null becoming a generic failure.
 */
package com.zalmeza.android.fpjs_pro_internal

object IntegerWrapper {

    @JvmStatic
    fun wrapInteger(value: Int?): Answer<Int> = when (value) {

        null -> Answer.Failure(cacheKey, null, FailureCode.Generic.Default)

        else -> Answer.Success(cacheKey, value)
    }

    private val cacheKey = CycleStateHolder.DefaultSettings.decodeString()
}
