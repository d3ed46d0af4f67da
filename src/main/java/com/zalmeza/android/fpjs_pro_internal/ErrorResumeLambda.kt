/*
 * An error callback that ends a suspended coroutine by resuming its continuation with a
 * FingerprintException that wraps the received Error.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.FingerprintException
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException

internal class ErrorResumeLambda(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<ZalmeZaProResponse>,
) : (Error) -> Unit {

    override fun invoke(error: Error) {
        // Only the first caller to flip this flag from false to true resumes, because resuming a
        // continuation twice throws IllegalStateException.
        if (resumed.compareAndSet(false, true)) {
            continuation.resumeWithException(FingerprintException(error))
        }
    }
}
