/*
 * Supplies two Android helpers: a reflective system-property read that returns null on failure or
 * an empty value, and a Handler bound to the calling thread's Looper.
 */
package com.garsavan.internal.util

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

internal object AndroidHandler {

    @Suppress("SameParameterValue")
    fun getAndroidSystemProperty(key: String): String? {
        return try {
            // Reads the property through the hidden android.os.SystemProperties class; empty values count as unset.
            val systemProperties = Class.forName("android.os.SystemProperties")
            val getMethod = systemProperties.getMethod("get", String::class.java)
            val propertyValue = getMethod.invoke(null, key) as String
            if (TextUtils.isEmpty(propertyValue)) null else propertyValue
        } catch (e: Exception) {
            null
        }
    }

    fun createHandler(): Handler {
        // The Handler delivers posts on the thread that calls this method, so call it from the
        // thread meant to receive them.
        val myLooper = Looper.myLooper() ?: throw IllegalStateException(
            "Can't create handler inside thread " + Thread.currentThread()
                    + " that has not called Looper.prepare()"
        )
        return Handler(myLooper)
    }
}
