/*
 * Maps an integer Outcome to a FetchOutcome under one shared key: successes carry the value, while
 * failures carry null and a retry-or-stop mode.
 */
package com.zalmeza.android.fpjs_pro_internal

object FetchStateMapper {

    private val tag = SignalKeys.Key.value()

    @JvmStatic
    fun mapResult(
        result: Outcome<Int, Throwable>,
    ): FetchOutcome<Int> {
        return when (result) {
            is Success -> FetchOutcome.Success(tag, result.value.toInt())
            is Failure -> {
                // Only the error and its immediate cause are checked, so a
                // MissingTelephonyException nested any deeper still yields Retry.
                val cause = result.error

                FetchOutcome.Failure(
                    tag,
                    null,

                    // Missing telephony support cannot be retried; any other error can
                    if (cause !is MissingTelephonyException && cause.cause !is MissingTelephonyException)
                        FetchState.Mode.Retry
                    else
                        FetchState.Mode.Stop,
                )
            }
        }
    }
}
