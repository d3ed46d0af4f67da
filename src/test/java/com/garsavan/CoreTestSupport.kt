package com.garsavan

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.garsavan.backend.GarsavanBackend
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Waiting and event reading shared by the core tests. */
object CoreTestSupport {
    /** Runs main-looper tasks one at a time, leaving the SDK's threads time between them. */
    fun idleUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            if (!looper.isIdle) looper.runOneTask()
            Thread.sleep(20)
        }
    }

    /** Sends the app to the background (the SDK then sends its queue) until [count] received events match. */
    fun awaitEvents(backend: GarsavanBackend, count: Int, match: (JSONObject) -> Boolean): List<JSONObject> {
        var found = emptyList<JSONObject>()
        idleUntil {
            ProcessLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            ProcessLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_START)
            Thread.sleep(100)
            found = backend.events().filter(match)
            found.size >= count
        }
        return found
    }

    fun JSONObject.type(): String = optString("eventType")
}
