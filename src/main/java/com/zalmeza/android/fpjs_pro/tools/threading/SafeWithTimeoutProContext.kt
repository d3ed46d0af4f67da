package com.zalmeza.android.fpjs_pro.tools.threading

internal object SafeWithTimeoutProContext {

    // Thread.interrupted() also clears the interrupted flag of the current thread.
    fun checkInterruption() {
        if (Thread.interrupted()) {
            // Thread.interrupted() has already cleared the flag, so catchers see an uninterrupted
            // thread.
            throw InterruptedException()
        }
    }
}
