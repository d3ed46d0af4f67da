/*
 * A shared no-argument callback object; invoking it does nothing and returns Unit.
 */
package com.zalmeza.android.fpjs_pro_internal

object NoOpAction3 : (() -> Unit) {
    override fun invoke() = Unit
}
