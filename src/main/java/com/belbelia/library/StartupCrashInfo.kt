/*
 * Immutable value holding startup-crash flags, a crash count and two timestamps.
 */
package com.belbelia.library

data class StartupCrashInfo(
    val isStartupCrash: Boolean,
    val isInCrashLoop: Boolean,
    val startupCrashCount: Int,
    val lastCrashTime: Long,
    val appStartTime: Long
)
