/*
 * Checks the logger's on/off switch and its listeners, and how tlog trims a throwable's stack.
 * Listener delivery is posted to the main looper, so nothing is heard until the looper runs. Debug
 * messages do not reach listeners, while info, warn and error do, in call order. A removed
 * listener hears nothing more.
 */
package com.garsavan

import android.os.Looper
import com.garsavan.internal.util.GarsavanLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The logging switch and listeners; the property switch is in GarsavanEventsWrongKeyTest (read once per process). */
@RunWith(RobolectricTestRunner::class)
class GarsavanLoggerTest {

    @Test
    fun switchAndListenersGetInfoWarnAndErrorOnTheMainLooper() {
        // A plain list is enough here, because the listener runs on the main looper and the test
        // thread drives that looper.
        val heard = mutableListOf<String>()
        val listener = object : GarsavanLogger.LoggerListener {
            override fun onLog(tag: String, msg: String) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                // Keeps only the text after the first "] ", dropping the prefix the logger puts
                // before the message.
                heard += msg.substringAfter("] ")
            }
        }
        GarsavanLogger.addListener(listener)

        // enableLogs has not been set yet, so this message is never delivered.
        GarsavanLogger.info("Test", "off")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), heard)

        GarsavanLogger.enableLogs = true
        // With logs on, debug still does not reach listeners: the expected list below has only
        // info, warn and error.
        GarsavanLogger.debug("Test", "debug")
        GarsavanLogger.info("Test", "info")
        GarsavanLogger.warn("Test", "warn")
        GarsavanLogger.error("Test", "error")
        // Delivery is posted, not direct, so the list stays empty until the main looper is idled.
        assertEquals(emptyList<String>(), heard)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("info", "warn", "error"), heard)

        GarsavanLogger.removeListener(listener)
        GarsavanLogger.info("Test", "gone")
        shadowOf(Looper.getMainLooper()).idle()
        // After removal the count stays at the three earlier messages.
        assertEquals(3, heard.size)
    }

    @Test
    fun tlogKeepsOnlyTheSdkFramesOfAThrowable() {
        val error = IllegalStateException("boom")
        // tlog rewrites the stack trace of the throwable it is given, leaving only frames from
        // com.garsavan classes.
        GarsavanLogger.tlog("failed", error)
        assertTrue(error.stackTrace.isNotEmpty())
        assertTrue(error.stackTrace.all { it.className.startsWith("com.garsavan") })
    }
}
