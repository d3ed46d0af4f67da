/*
 * Persists Long values by key in a private SharedPreferences file; SessionManager reads and writes
 * its session counters through this interface.
 */
package com.garsavan.internal.storage

import android.content.Context

internal interface LocalStorage {
    fun getLong(key: String, defaultValue: Long): Long

    fun putLong(key: String, value: Long)
}

/**
 * SharedPreferences on the application context, so the caller's Activity is not retained.
 */
internal class LocalStorageImpl(context: Context) : LocalStorage {
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getLong sees the new value.
        preferences.edit().putLong(key, value).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "garsavan_sdk"
    }
}
