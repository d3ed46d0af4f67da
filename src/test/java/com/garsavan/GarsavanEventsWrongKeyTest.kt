/*
 * Initializes the SDK with an API key the backend does not accept, and checks that events are
 * refused and the failure surfaces only through the logs. Logging is switched on by a debug system
 * property, set before the SDK starts, with no call to enableLogs. A logger listener collects
 * every line. The wait loop then keeps flushing the queue until a line from the events client
 * reports status 401. Finally the backend must hold no events.
 */
package com.garsavan

import android.os.Looper
import com.garsavan.CoreTestSupport.idleUntil
import com.garsavan.backend.GarsavanBackend
import com.garsavan.internal.util.GarsavanLogger
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class GarsavanEventsWrongKeyTest {

    @Test
    fun aWrongApiKeyIsRefusedAndReportedThroughTheLogs() {
        // Logging switched on by the system property alone (enableLogs stays false).
        ShadowSystemProperties.override("debug.garsavan.internal_logging", "true")
        val backend = GarsavanBackend.start()
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", backend.url())
        // A thread-safe list, because log lines may be added while the test thread is reading the
        // list in the wait loop.
        val logs = CopyOnWriteArrayList<String>()
        GarsavanLogger.addListener(object : GarsavanLogger.LoggerListener {
            override fun onLog(tag: String, msg: String) { logs += "$tag $msg" }
        })

        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), GarsavanInitConfig("wrong-key", "demo-app"), null, null)
        // Lets the SDK finish the setup it posted to the main looper, such as its lifecycle
        // observer, before an event is logged.
        shadowOf(Looper.getMainLooper()).idle()
        GarsavanSdk.Analytics.logCustomEvent("refused", null)
        // Each turn sends the app to the background to trigger a send. idleUntil also runs
        // main-looper tasks, which is where listener callbacks are delivered.
        idleUntil {
            ProcessLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            Thread.sleep(100)
            logs.any { it.contains("EventsApiClient") && it.contains("401") }
        }
        // The refused send leaves the backend's event list empty.
        assertTrue(backend.events().isEmpty())
    }
}
