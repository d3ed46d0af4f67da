/*
 * Renders a throwable's stack frames one per line, giving an empty string if the frames cannot be
 * read.
 */
package com.zalmeza.android.fpjs_pro_internal

fun Throwable.formatStackTrace(): String {
    val outcome = runCatching { stackTrace }.toOutcome()
    return (outcome.resolveOrDefault(null) ?: emptyArray<StackTraceElement>())
        .filterNotNull()
        .joinToString("\n") { it.toString() }
}
