/*
 * A singleton exception whose fillInStackTrace returns itself, so no stack is captured.
 */
package com.zalmeza.android.fpjs_pro_internal

object NoStackTraceException : Exception() {
    override fun fillInStackTrace(): Throwable = this
}
