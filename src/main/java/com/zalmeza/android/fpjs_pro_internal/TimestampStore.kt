package com.zalmeza.android.fpjs_pro_internal

import java.util.concurrent.ConcurrentHashMap

// Shared thread-safe map of named long values.
object TimestampStore {
    private val timestamps: MutableMap<String, Long> = ConcurrentHashMap()

    fun getTimestamps() = timestamps
}
