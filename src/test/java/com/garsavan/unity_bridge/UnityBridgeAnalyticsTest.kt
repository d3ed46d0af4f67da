/*
 * Calls the Unity bridge the way the game's C# would, but with no mediation key, so only analytics
 * runs, and checks what reaches a local backend. Privacy and logging setters work before init, and
 * a missing apiKey makes initialize throw. Each of the seven log calls produces one event tagged
 * with the user id from init. A second test checks the mock ad view's size, colour and label.
 */
package com.garsavan.unity_bridge

import android.os.Looper
import com.applovin.sdk.AppLovinPrivacySettings
import com.beldavel.LLActivity.LLActivity
import com.garsavan.CoreTestSupport.awaitEvents
import com.garsavan.CoreTestSupport.type
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitResponse
import com.garsavan.backend.GarsavanBackend
import com.garsavan.internal.util.GarsavanLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/** The bridge as the game's C# calls it, analytics-only (the running LLActivity is Unity's activity). */
@RunWith(RobolectricTestRunner::class)
class UnityBridgeAnalyticsTest {

    @Test
    fun initializeAnalyticsOnlyThenPrivacyLoggingAndTheSevenLogCalls() {
        // An activity is set up first, as Unity's would already be running.
        Robolectric.buildActivity(LLActivity::class.java).setup()
        val backend = GarsavanBackend.start()
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", backend.url())
        var response: GarsavanInitResponse? = null
        val callback = object : GarsavanInitCallback {
            override fun onInit(answer: GarsavanInitResponse) { response = answer }
        }

        // Privacy works before init.
        UnityBridge.setHasUserConsent(true)
        UnityBridge.setDoNotSell(true)
        assertTrue(AppLovinPrivacySettings.hasUserConsent() && AppLovinPrivacySettings.isDoNotSell())
        // The bridge's log switch sets the shared GarsavanLogger flag.
        UnityBridge.setLogEnabled(true)
        assertTrue(GarsavanLogger.enableLogs)

        // Without apiKey, initialize throws an IllegalStateException naming the field and never
        // calls back.
        val e = assertThrows(IllegalStateException::class.java) {
            UnityBridge.initialize("""{"appId":"demo-app"}""", null, callback)
        }
        assertTrue(e.message!!.contains("apiKey"))
        assertNull(response)

        // Mediation info without a key means analytics-only.
        UnityBridge.initialize("""{"apiKey":"demo-api-key","appId":"demo-app","userId":"p1"}""", """{"mediationType":"APPLOVIN"}""", callback)
        // The response is read right after the call, before the looper runs, so this init calls
        // back synchronously; with no mediation there are no smart floors.
        assertNull(response!!.smartFloors)
        assertEquals("p1", response!!.userId)
        shadowOf(Looper.getMainLooper()).idle()

        UnityBridge.logCustomEvent("bossBeaten", """{"boss":"dragon"}""")
        // Optional arguments may be null.
        UnityBridge.logImpressionEvent(0.01, "banner", "applovin", "admob", null, null)
        UnityBridge.logInstallEvent(null)
        UnityBridge.logSessionStartEvent(null)
        UnityBridge.logPurchaseEvent("gems", "USD", 1.99, "failed", "E42", null, null)
        UnityBridge.logFullStateUpdateEvent("""{"level":9}""")
        UnityBridge.logPartialStateUpdateEvent("""{"level":10}""")

        val types = setOf("bossBeaten", "impression", "install", "sessionStart", "purchase", "fullStateUpdate", "partialStateUpdate")
        // Keying the events by type and comparing the key set checks that every one of the seven
        // types arrived.
        val events = awaitEvents(backend, 7) { it.type() in types }.associateBy { it.type() }
        assertEquals(types, events.keys)
        // Every event carries the userId p1 from init, and payload JSON strings arrive as nested
        // objects.
        assertTrue(events.values.all { it.getString("userId") == "p1" })
        assertEquals("dragon", events.getValue("bossBeaten").getJSONObject("customPayload").getString("boss"))
        assertEquals("E42", events.getValue("purchase").getString("errorCode"))
        assertEquals(10, events.getValue("partialStateUpdate").getJSONObject("userStateAttributes").getInt("level"))
    }

    @Test
    fun mockAdViewIsAFiftyDpGreenStripShowingADigitPerLoad() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val view = MockGarsavanAdView(context)
        val label = view.getChildAt(0) as android.widget.TextView
        // The height is 50 dp in pixels, for example 100 px at density 2.0; loadAd puts a single
        // digit in the label and destroy replaces it with DESTROYED.
        assertEquals((50 * context.resources.displayMetrics.density).toInt(), view.layoutParams.height)
        assertEquals(android.graphics.Color.GREEN, (view.background as android.graphics.drawable.ColorDrawable).color)
        view.loadAd()
        assertTrue(label.text.matches(Regex("[0-9]")))
        view.destroy()
        assertEquals("DESTROYED", label.text.toString())
    }
}
