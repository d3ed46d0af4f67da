/*
 * Writes error messages to the Android error log under one fixed tag, one log entry per text line.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.Log
import org.json.JSONObject

class AndroidLogSink : LogSink {

    override fun logError(source: Any, message: String) {
        // canonicalName is null for anonymous and local classes, and the template then prints the
        // word null as the prefix.
        val tag = source.javaClass.canonicalName
        for (line in "$tag: $message".split('\n')) {
            Log.e("ZalmeZa", line)
        }
    }

    override fun validate(json: JSONObject) {
        json.toString(2)
    }
}
