/*
 * Runs an external command and returns its stdout as UTF-8 text in an Outcome. It fails on a
 * launch error, a nonzero exit code or a run longer than one second. Stdout and stderr are drained
 * on separate threads while the caller polls for exit, and any exception becomes a Failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object ProcessRunner {

    @JvmStatic
    fun runCommand(cmd: List<String>): Outcome<String, Throwable> {
        return try {
            val proc = Runtime.getRuntime().exec(cmd.toTypedArray())
            val stdoutTask = FutureTask { proc.readStdout() }
            Thread(stdoutTask).start()
            Thread { proc.readStderr() }.start()
            // On timeout the process is destroyed before throwing, so it does not outlive the
            // call.
            if (proc.waitForExit(timeout = TIMEOUT_MILLIS, unit = TimeUnit.MILLISECONDS).not()) {
                proc.destroy()
                throw TimeoutException()
            }
            if (proc.exitValue() != 0) {
                throw Exception()
            }
            // Blocks until the reader thread has read stdout to the end of the stream.
            val result = stdoutTask.get()

            Outcome.Success(result)
        } catch (e: Throwable) {
            Outcome.Failure(e)
        }
    }

    private fun Process.readStdout(): String {
        inputStream.use { iStream ->
            val bytes = iStream.readBytes()
            return bytes.toString(Charsets.UTF_8)
        }
    }

    // Drains stderr; failures are ignored.
    private fun Process.readStderr() {
        try {
            errorStream.use { it.readBytes() }
        } catch (_: Throwable) {
        }
    }

    private fun Process.waitForExit(timeout: Long, unit: TimeUnit): Boolean {
        val startNanos = System.nanoTime()
        var remaining = unit.toNanos(timeout)
        val pollIntervalMillis = 100L
        while (true) {
            try {
                exitValue()
                return true
            } catch (_: IllegalThreadStateException) {
                if (remaining > 0L) {
                    // Each poll sleeps at most 100 ms, and less near the deadline: with 30 ms
                    // remaining it sleeps 31 ms.
                    Thread.sleep(minOf(TimeUnit.NANOSECONDS.toMillis(remaining) + 1L, pollIntervalMillis))
                }
                remaining = unit.toNanos(timeout) - (System.nanoTime() - startNanos)
                if (remaining <= 0L) return false
            }
        }
    }

    private const val TIMEOUT_MILLIS = 1000L
}
