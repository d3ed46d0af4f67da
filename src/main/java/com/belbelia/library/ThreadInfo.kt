/*
 * Immutable description of one thread, with its stack trace held as text.
 */
package com.belbelia.library

data class ThreadInfo(
    val id: Long,
    val name: String,
    val state: String,
    val priority: Int,
    val isDaemon: Boolean,
    val stackTrace: String
)
