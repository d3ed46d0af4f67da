/*
 * Checks initialization when the config request fails. The backend knows the key but not the app,
 * so it answers 404. The callback answer must be posted, not given synchronously. It must be a
 * holdout result carrying the caller's user id. The failure must also be reported as an
 * sdkInitializeAttempt / sdkInitializeFailed event pair. A second initialize call must answer at
 * once from the stored result without another request.
 */
package com.garsavan

import com.garsavan.CoreTestSupport.awaitEvents
import com.garsavan.CoreTestSupport.idleUntil
import com.garsavan.CoreTestSupport.type
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.backend.GarsavanBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class GarsavanInitFailureTest {

    /**
     * Keeps every response in call order, so the test can tell how many answers arrived and which
     * call gave each.
     */
    private class Answers : GarsavanInitCallback {
        val responses = mutableListOf<GarsavanInitResponse>()
        override fun onInit(response: GarsavanInitResponse) { responses += response }
    }

    @Test
    fun aFailedConfigGivesHoldoutTracksTheFailureAndIsKept() {
        val backend = GarsavanBackend.start()
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", backend.url())
        // The key is known to the backend, the app is not: the config route answers 404.
        val config = GarsavanInitConfig("demo-api-key", "no-such-app", "u7")
        // Passing mediation is what makes initialization call the config route, unlike the
        // analytics-only path.
        val mediation = GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.APPLOVIN, "sdk-key")
        val answers = Answers()

        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), config, mediation, answers)
        // The answer is posted to the caller's looper, never given inside the call.
        assertTrue(answers.responses.isEmpty())
        // idleUntil runs the main looper, which delivers the posted answer.
        idleUntil { answers.responses.isNotEmpty() }
        val first = answers.responses.single()
        // On failure the SDK still answers, with the holdout group and the false flag, rather than
        // leaving the caller waiting.
        assertEquals(GarsavanSmartFloors(GarsavanUserGroup.HOLDOUT, false), first.smartFloors)
        assertEquals("u7", first.userId)

        // Both events share the sdkInitialize prefix. The attempt is sent before the failure, and
        // the failure message carries the 404 status.
        val events = awaitEvents(backend, 2) { it.type().startsWith("sdkInitialize") }
        assertEquals(listOf("sdkInitializeAttempt", "sdkInitializeFailed"), events.map { it.type() })
        assertFalse(events[1].getBoolean("isInitSuccess"))
        assertTrue(events[1].getString("message").contains("404"))

        // A repeat call answers at once with the stored result and asks the backend nothing more.
        val requests = backend.configRequests().size
        // The answer arrives inside this call: the size is 2 with no idling in between.
        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), config, mediation, answers)
        assertEquals(2, answers.responses.size)
        // assertSame checks that the stored floors object is handed out again, not rebuilt.
        assertSame(first.smartFloors, answers.responses[1].smartFloors)
        assertEquals(requests, backend.configRequests().size)
    }
}
