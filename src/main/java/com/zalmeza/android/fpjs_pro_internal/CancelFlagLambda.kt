/*
 * Marks a shared AtomicBoolean as cancelled on every call, ignoring the given throwable.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.atomic.AtomicBoolean

internal class CancelFlagLambda(
    private val cancelled: AtomicBoolean,
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        cancelled.set(true)
    }
}
