/*
 * Maps a Boolean Outcome to a Converted value under one fixed key, decoded once on first use.
 * Failures carry no stamp. They are classed MissingTelephony when the error or its direct cause is
 * a MissingTelephonyException, and Generic otherwise.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultConverter2 {
    private var seed: Int = 1
    private val resultKey: String = EncodedStrings.BucketIndex.decodeString()
    private var cursor: Int

    init {
        val current = seed
        cursor = (((current or 0x4d) shl 1) - (current xor 0x4d)) % 128
    }

    fun convert(outcome: Outcome<Boolean, Throwable>): Converted<Boolean> {
        return when (outcome) {
            is Success -> Converted.Success(resultKey, outcome.value)
            is Failure -> Converted.Failure(
                resultKey,
                stamp = null,
                kind = if (outcome.error is MissingTelephonyException || outcome.error.cause is MissingTelephonyException) {
                    ConvertError.Kind.MissingTelephony
                } else {
                    ConvertError.Kind.Generic
                }
            )
        }
    }
}
