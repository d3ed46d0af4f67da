/*
 * Runs one request each time it is invoked. It reads the invoker's handler result and, on Success,
 * calls doRequest with the stored timeout, retry count, extra data and linked request id. The
 * outcome then goes to onSuccess or onError. A Failure outcome is turned into an Error by
 * ErrorMapper and also goes to onError.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse

internal class RequestLambda(
    private val requestInvoker: RequestInvoker,
    private val timeoutMillis: Long?,
    private val retryCount: Int?,
    private val extraData: Map<String, Any>?,
    private val linkedRequestId: String?,
    private val onSuccess: (ZalmeZaProResponse) -> Unit,
    private val onError: (Error) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // The handler result is read once, so both checks below see the same outcome.
        val handlerOutcome = requestInvoker.handlerResult
        // Success and Failure are checked separately, so an outcome of any other type calls
        // neither callback.
        if (handlerOutcome is Success) {
            when (
                val result =
                    (handlerOutcome.value as RequestHandler).doRequest(timeoutMillis, retryCount, extraData, linkedRequestId)
            ) {
                is Success -> onSuccess(result.value as ZalmeZaProResponse)
                is Failure -> onError(result.error as Error)
            }
        }
        // The handler itself could not be obtained: report its cause as an error
        if (handlerOutcome is Failure) {
            onError(ErrorMapper.fromThrowable(handlerOutcome.error as Throwable))
        }
    }
}
