/*
 * A success callback that resumes a suspended coroutine with the received response, guarded by an
 * AtomicBoolean.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal class ResponseResumeLambda(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<ZalmeZaProResponse>,
) : (ZalmeZaProResponse) -> Unit {

    override fun invoke(response: ZalmeZaProResponse) {
        // compareAndSet lets only the first call resume the continuation, and any later response
        // is silently dropped.
        if (resumed.compareAndSet(false, true)) {
            continuation.resume(response)
        }
    }
}
