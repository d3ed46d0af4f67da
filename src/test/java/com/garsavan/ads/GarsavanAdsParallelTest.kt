/*
 * Checks parallel loading. The backend turns on parallelLoading and lists three interstitial
 * units. Each unit is given a different revenue, and one load of the app's own unit id must load
 * all three. The unit with the highest revenue is then reported as loaded and shown.
 */
package com.garsavan.ads

import android.app.Activity
import com.applovin.sdk.AppLovinSdk
import com.garsavan.GarsavanSdk
import com.garsavan.ads.AdsTestSupport.events
import com.garsavan.CoreTestSupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Parallel loading: every unit loads at once and the highest CPM is loaded and shown. */
@RunWith(RobolectricTestRunner::class)
class GarsavanAdsParallelTest {
    @Test
    fun parallelLoadPicksTheHighestCpm() {
        // The caller's unit id, "app-inter", is not among these three. The backend waterfall
        // replaces it.
        AdsTestSupport.initialize("""{"apps":{"p-app":{"apiKey":"p-key","parallelLoading":true,
            "adUnits":{"INTER":[{"adUnitId":"P_A","timeoutSecs":30},{"adUnitId":"P_B","timeoutSecs":30},{"adUnitId":"P_C","timeoutSecs":30}]}}}}""",
            "p-app", "p-key")
        // P_B has the highest value, 0.005 against 0.002 and 0.001, so it is the one expected to
        // win.
        AppLovinSdk.adUnitRevenues.putAll(mapOf("P_A" to 0.002, "P_B" to 0.005, "P_C" to 0.001))
        val recorder = Recorder()
        GarsavanSdk.Ads.loadInterstitial("app-inter", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        assertEquals("loaded P_B INTER", recorder.calls[0])
        // All three units are tried: each one sends its own bid-floor event.
        assertEquals(setOf("P_A", "P_B", "P_C"), events("applovinBidFloor", 3).map { it.getString("cpmFloorAdUnitId") }.toSet())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdsTestSupport.show { GarsavanSdk.Ads.showInterstitial(activity, "app-inter", null, null, recorder) }
        idleUntil { "hidden" in recorder.calls }
        // After "loaded P_B", the show uses that same ad, and the revenue it reports is P_B's
        // 0.005.
        assertEquals(listOf("shown P_B", "revenue 0.005", "hidden"), recorder.calls.drop(1))
    }
}
