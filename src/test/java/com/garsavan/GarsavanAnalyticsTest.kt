/*
 * Drives the SDK in analytics-only mode against a local test backend, one step per test method,
 * run in name order. The SDK is a process-wide singleton that initializes once, so every step
 * shares its state. Step a checks what happens before initialization. Step b initializes without
 * mediation and points the SDK at the backend through a debug system property. The later steps log
 * events and read back what the backend received, flushing the SDK's queue by cycling the process
 * lifecycle in awaitEvents. Events pile up in one backend across steps, so assertions either
 * filter by event type or skip the events that were already there.
 */
package com.garsavan

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.garsavan.CoreTestSupport.awaitEvents
import com.garsavan.CoreTestSupport.idleUntil
import com.garsavan.CoreTestSupport.type
import com.garsavan.backend.GarsavanBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/** Analytics-only mode, in the order an app uses it: one SDK per JVM, so the steps share it. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GarsavanAnalyticsTest {
    /**
     * JUnit builds a new test instance for each method, so the backend and config live here to be
     * shared by all steps. Because of the lazy delegate, the backend is only started on first
     * access, which happens in step b.
     */
    companion object {
        val backend: GarsavanBackend by lazy { GarsavanBackend.start() }
        val config = GarsavanInitConfig(apiKey = "demo-api-key", appId = "demo-app")
    }

    /**
     * This is a getter, not a stored value, so GarsavanSdk.Analytics is read at each use. A stored
     * val would be read while the instance is built for step a, before initialization, and would
     * throw there.
     */
    private val analytics get() = GarsavanSdk.Analytics

    @Test
    fun a_beforeInitAccessorsThrowAndEmptyKeysAreRefused() {
        // Before initialize, both accessors refuse with IllegalStateException, and the Analytics
        // message names the cause.
        val e = assertThrows(IllegalStateException::class.java) { GarsavanSdk.Analytics }
        assertTrue(e.message!!.contains("before initialization"))
        assertThrows(IllegalStateException::class.java) { GarsavanSdk.Ads }

        val app = RuntimeEnvironment.getApplication()
        assertThrows(IllegalArgumentException::class.java) {
            // An empty apiKey is rejected with IllegalArgumentException before any state is
            // stored.
            GarsavanSdk.initialize(app, GarsavanInitConfig("", "demo-app"), null, null)
        }
        assertThrows(IllegalArgumentException::class.java) {
            // An empty appId is rejected the same way.
            GarsavanSdk.initialize(app, GarsavanInitConfig("demo-api-key", ""), null, null)
        }
        // Refused input leaves the SDK uninitialized.
        assertThrows(IllegalStateException::class.java) { GarsavanSdk.Analytics }
    }

    @Test
    fun b_initializeAnalyticsOnlyAnswersAtOnce() {
        // Set before initialize so that every request the SDK makes goes to the local backend
        // instead of the real endpoint.
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", backend.url())
        var received: GarsavanInitResponse? = null
        // The callback only records the response into a local, so the checks below can see whether
        // it ran synchronously.
        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), config, null, object : GarsavanInitCallback {
            override fun onInit(response: GarsavanInitResponse) { received = response }
        })
        val response = received

        // Called on the caller's thread, before initialize returns; no floors without mediation.
        assertNotNull(response)
        // The mediation argument was null, so the response carries no floors and only reports the
        // user id.
        assertNull(response!!.smartFloors)
        assertEquals(config.internalUserId, response!!.userId)
        assertTrue(config.internalUserId.isNotEmpty())
        assertNotNull(GarsavanSdk.Analytics)
        // Without mediation the Ads accessor stays unavailable, and its message names the missing
        // GarsavanMediationInfo.
        val e = assertThrows(IllegalStateException::class.java) { GarsavanSdk.Ads }
        assertTrue(e.message!!.contains("GarsavanMediationInfo"))
        // Analytics-only init calls no config route.
        assertTrue(backend.configRequests().isEmpty())
        // Lets the SDK register its process-lifecycle observer (posted to the main looper).
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun c_eventsReachTheBackendEnrichedWithDeviceAndSession() {
        // The payload strings are JSON text. Nested arrays of one type, here strings, are
        // accepted.
        analytics.logCustomEvent("levelUp", """{"level":3,"tags":["a","b"]}""")
        analytics.logFullStateUpdateEvent("""{"coins":10,"vip":true}""")
        analytics.logPartialStateUpdateEvent("""{"gems":2}""")
        // The four string arguments end up in the type, mediator, source and placement fields, in
        // that order, as the check below traces.
        analytics.logImpressionEvent(0.02, "interstitial", "applovin", "unity_ads", "menu", null)
        analytics.logPurchaseEvent("coins_100", "EUR", 4.99, "success", null, "order-1", """{"coupon":"X"}""")
        // The payload "not json" is not rejected outright: the install event is still sent, just
        // without customPayload.
        analytics.logInstallEvent("not json")

        val types = setOf("levelUp", "fullStateUpdate", "partialStateUpdate", "impression", "purchase", "install")
        // Waits for the six types to arrive. associateBy keeps one event per type, so each lookup
        // below reads a single event.
        val events = awaitEvents(backend, 6) { it.type() in types }.associateBy { it.type() }

        assertEquals(3, events.getValue("levelUp").getJSONObject("customPayload").getInt("level"))
        assertEquals("b", events.getValue("levelUp").getJSONObject("customPayload").getJSONArray("tags").getString(1))
        assertEquals(10, events.getValue("fullStateUpdate").getJSONObject("userStateAttributes").getInt("coins"))
        assertEquals(2, events.getValue("partialStateUpdate").getJSONObject("userStateAttributes").getInt("gems"))
        events.getValue("impression").let {
            assertEquals(0.02, it.getDouble("value"), 0.0)
            assertEquals("interstitial/applovin/unity_ads/menu",
                listOf("type", "mediator", "source", "placement").joinToString("/") { k -> it.getString(k) })
        }
        events.getValue("purchase").let {
            assertEquals("coins_100 EUR 4.99 success order-1",
                listOf("productId", "currency", "amount", "status", "referenceId").joinToString(" ") { k -> it.getString(k) })
            assertEquals("X", it.getJSONObject("customPayload").getString("coupon"))
            assertFalse(it.has("errorCode"))
        }
        // A payload that is no JSON object is sent as none; appVersion comes from the package.
        assertFalse(events.getValue("install").has("customPayload"))
        assertEquals("2.9.3", events.getValue("install").getString("appVersion"))

        // Every event, whatever its type, is enriched with app, user, platform, build and device
        // fields, plus session and locale data.
        for (event in events.values) {
            assertEquals("demo-app", event.getString("appId"))
            assertEquals(config.internalUserId, event.getString("userId"))
            assertEquals("android", event.getString("platform"))
            assertEquals("2.2.0", event.getString("garsavanUnitySdk"))
            assertEquals("508", event.getString("buildNumber"))
            assertEquals("phone", event.getString("deviceType"))
            assertTrue(event.getString("gaid").isNotEmpty())
            assertTrue(event.has("sessionCount") && event.has("locale") && event.has("localTimezone"))
            assertFalse(event.has("environmentAttributes"))
        }
    }

    @Test
    fun d_sessionStartCountsSessions() {
        analytics.logSessionStartEvent("""{"from":"test"}""")
        val first = awaitEvents(backend, 1) { it.type() == "sessionStart" }.single()
        // This wait makes the first session last at least 50 ms, which is the lower bound checked
        // on lastSessionLength below.
        Thread.sleep(50)
        analytics.logCustomEvent("played", null)
        awaitEvents(backend, 1) { it.type() == "played" }
        analytics.logSessionStartEvent(null)
        val second = awaitEvents(backend, 2) { it.type() == "sessionStart" }[1]
        analytics.logCustomEvent("afterSecondSession", null)
        val after = awaitEvents(backend, 1) { it.type() == "afterSecondSession" }.single()

        // Each sessionStart raises sessionCount by one, for example 1 then 2. Events that follow
        // carry the current count.
        assertEquals(first.getLong("sessionCount") + 1, second.getLong("sessionCount"))
        assertEquals(second.getLong("sessionCount"), after.getLong("sessionCount"))
        // The first session ran from its start to the "played" event.
        assertTrue(second.getLong("lastSessionLength") >= 50)
        assertEquals("test", first.getJSONObject("customPayload").getString("from"))
    }

    @Test
    fun e_invalidPayloadsAreDroppedAndLongStringsTruncated() {
        analytics.logCustomEvent("level_2", null)
        analytics.logCustomEvent("nested", """{"a":{"b":1}}""")
        analytics.logCustomEvent("mixedArray", """{"a":[1,"x"]}""")
        // Builds one object with 101 keys, "k1":1 through "k101":101, which is enough to get the
        // whole event dropped.
        analytics.logCustomEvent("tooMany", (1..101).joinToString(",", "{", "}") { "\"k$it\":$it" })
        analytics.logFullStateUpdateEvent("not json")
        analytics.logPartialStateUpdateEvent("""{"deep":{"x":1}}""")
        // Strings of 250 and 201 characters are both cut to 200 characters plus a marker. This
        // holds inside arrays too, so the limit is 200.
        analytics.logCustomEvent("longText", """{"note":"${"x".repeat(250)}","list":["${"y".repeat(201)}"]}""")

        val long = awaitEvents(backend, 1) { it.type() == "longText" }.single().getJSONObject("customPayload")
        assertEquals("x".repeat(200) + "...[truncated]", long.getString("note"))
        assertEquals("y".repeat(200) + "...[truncated]", long.getJSONArray("list").getString(0))

        // The wait, then one more forced flush, gives dropped events every chance to arrive.
        // Without it, the absence checks could pass only because the queue had not yet been sent.
        Thread.sleep(500)
        awaitEvents(backend, 0) { true }
        val received = backend.events().map { it.type() }
        for (dropped in listOf("level_2", "nested", "mixedArray", "tooMany")) assertFalse(dropped, dropped in received)
        // The single fullStateUpdate and partialStateUpdate come from step c. Here the invalid
        // full-state text and the nested partial state are dropped, unlike the install payload in
        // step c.
        assertEquals(1, received.count { it == "fullStateUpdate" })
        assertEquals(1, received.count { it == "partialStateUpdate" })
    }

    @Test
    fun f_mockEventsAreSentInOrder() {
        val before = backend.events().size
        analytics.sendMockEvents()
        // awaitEvents with a match-all predicate returns the whole list. Dropping the earlier
        // events leaves only the seven that sendMockEvents produced, in arrival order.
        val mock = awaitEvents(backend, before + 7) { true }.drop(before).map { it.type() }
        assertEquals(
            listOf("sessionStart", "install", "purchase", "impression", "levelCompleted", "partialStateUpdate", "fullStateUpdate"),
            mock,
        )
    }

    @Test
    fun g_goingToBackgroundSendsTheQueue() {
        // The app goes to the background first, so the event logged next arrives while the app is
        // already stopped.
        ProcessLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        Thread.sleep(300)
        analytics.logCustomEvent("queuedOnly", null)
        Thread.sleep(1500)
        // Runs any posted main-looper work, so the absence check below is not just racing a
        // pending send.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(backend.events().none { it.type() == "queuedOnly" })

        // From the stopped state, ON_PAUSE moves the lifecycle registry back up to STARTED. This
        // lifecycle change is what lets the queued event go out.
        ProcessLifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertNotNull(backend.awaitEvent("queuedOnly", 5_000))
    }
}
