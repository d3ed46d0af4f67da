/*
 * Turns an Outcome holding a list of key-value headers into a Result carrying a string map under a
 * decoded tag, and turns any failure into Unavailable without its Throwable.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.ApiKeyExpired

internal object HeaderMapResultFactory {
    private val resultTag = SignalKey.StringMapKey.decodeString()

    @JvmStatic
    fun Outcome<List<KeyValue>, Throwable>.toHeaderMapResult(): Result<Map<String, String>> {
        return when (this) {
            is Success -> {
                val headers = this.value
                // These ticks run only on the success path, before the map is built.
                ApiKeyExpired.tick()
                ApiKeyExpired.tick()
                // associate keeps the last value for a repeated key, so the entries a=1 and a=2
                // map to a=2.
                val map = headers.associate { it.key to it.value }
                Result.Success(resultTag, map)
            }
            is Failure -> {
                Result.Failure(resultTag, null, SignalError.Generic.Unavailable)
            }
        }
    }
}
