/*
 * Runs the ads API for a trial user against a local backend, in name order, with one SDK shared by
 * all steps. The backend data defines a two-unit interstitial waterfall with a dynamic floor, a
 * single rewarded unit, a cap of one interstitial per minute and the rewarded-to-interstitial
 * fallback. Each step builds on the state the one before left behind, including shown ads, no-fill
 * flags and stored init results. The last step drives SequentialLoadingStrategyImpl directly, with
 * proxy ads, to show that an ad starting to show cancels the retry's load of the higher unit.
 */
package com.garsavan.ads

import android.app.Activity
import com.applovin.mediation.ads.FullscreenAd
import com.applovin.sdk.AppLovinSdk
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.AdsTestSupport.awaitEvents
import com.garsavan.ads.AdsTestSupport.events
import com.garsavan.CoreTestSupport.idleUntil
import com.garsavan.ads.internal.adapter.applovin.AdInstanceOperations
import com.garsavan.ads.internal.adapter.applovin.ApplovinAd
import com.garsavan.ads.internal.adapter.applovin.FullscreenAdapter
import com.garsavan.ads.internal.adapter.applovin.SequentialLoadingStrategyImpl
import com.garsavan.ads.internal.model.ApplovinAdUnit
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A trial user, sequential waterfall, interstitial capped at 1 per minute, rewarded falling back to
 * interstitials: the jobs in the order an app uses them (one SDK per JVM).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GarsavanAdsTrialTest {
    companion object {
        /**
         * INTER_HIGH carries a dynamicBidFloor of 2.5, sent to the ad under the key named by
         * dynamicKeyName. The interstitial limit allows 1 show per 1 minute. rewarded is present
         * but empty, so it has no caps.
         */
        const val DATA = """{"apps":{"trial-app":{"apiKey":"trial-key","dynamicKeyName":"floorKey",
            "adUnits":{"INTER":[{"adUnitId":"INTER_HIGH","timeoutSecs":30,"dynamicBidFloor":2.5,"bidFloor":2.0},
                                {"adUnitId":"INTER_LOW","timeoutSecs":120,"bidFloor":0.5}],
                       "REWARD":[{"adUnitId":"REWARD_ONLY","timeoutSecs":30}]},
            "featureFlags":{"rewardedInterstitialFallbackEnabled":true},
            "adFormats":{"interstitial":{"limits":[{"amount":1,"limit":1,"unit":"MINUTE"}]},"rewarded":{}}}}}"""
    }

    /**
     * A getter, so each use builds and sets up a new Activity.
     */
    private val activity: Activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun a_initializeWithMediation() {
        // The test backend answers this app with the trial group and success.
        val response = AdsTestSupport.initialize(DATA, "trial-app", "trial-key")
        assertEquals(GarsavanUserGroup.TRIAL, response.smartFloors!!.userGroup)
        assertTrue(response.smartFloors!!.isSuccess)
        val sdk = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication())
        assertEquals("sdk-key", sdk.sdkKey)
        assertEquals("u1", sdk.settings.userIdentifier)
        // The init config request uses the request id "init".
        assertEquals("init", AdsTestSupport.backend.configRequests()[0].getJSONObject("ads").getJSONObject("applovin").getString("requestId"))
        // Waiting for the attempt event makes sure the init events are already flushed before
        // later steps count events.
        events("sdkInitializeAttempt")

        // A repeat call answers the stored result at once.
        val again = Recorder()
        // A repeat initialize answers at once with the stored floors, with no further waiting.
        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), com.garsavan.GarsavanInitConfig("trial-key", "trial-app", "u1"),
            GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.APPLOVIN, "sdk-key"), again)
        assertEquals(response.smartFloors, again.initResponse!!.smartFloors)
    }

    @Test
    fun b_loadInterstitialLoadsTheBackendWaterfall() {
        // Set before loading, so the shows in later steps report a click.
        AppLovinSdk.userClicksAds = true
        val recorder = Recorder()
        GarsavanSdk.Ads.loadInterstitial("app-inter", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        // Either unit of the waterfall may be the one that loads.
        assertTrue(recorder.calls[0], recorder.calls[0].matches(Regex("loaded INTER_(HIGH|LOW) INTER")))
        assertTrue(GarsavanSdk.Ads.isInterstitialReady("app-inter"))

        // Index 1 is the load's config request, because index 0 was the init request.
        val request = AdsTestSupport.backend.configRequests()[1].getJSONObject("ads").getJSONObject("applovin")
        assertEquals("INTER", request.getString("adFormat"))
        assertEquals("US", request.getString("mediationCountryCode"))
        // The dynamic floor 2.5 is written with two decimals under the floorKey key, on the pooled
        // ad for INTER_HIGH.
        assertEquals("2.50", FullscreenAd.forAdUnit("INTER_HIGH").extraParameters["floorKey"])
        // One applovinBidFloor event per unit load, both under the request's id.
        val bidFloors = events("applovinBidFloor", 2)
        assertEquals(setOf("INTER_HIGH", "INTER_LOW"), bidFloors.map { it.getString("cpmFloorAdUnitId") }.toSet())
        // Both unit loads belong to one load request and share its request id.
        assertEquals(1, bidFloors.map { it.getString("requestId") }.toSet().size)
        assertTrue(bidFloors.all { it.getBoolean("isFilled") && !it.getBoolean("isHoldout") && it.getString("mediatorCountryCode") == "US" })
    }

    @Test
    fun c_showInterstitialThenTheCapRefusesTheSecondShow() {
        val recorder = Recorder()
        AdsTestSupport.show { GarsavanSdk.Ads.showInterstitial(activity, "app-inter", "menu", null, recorder) }
        idleUntil { "hidden" in recorder.calls }
        // The hidden callback can come before the showing flag clears. The cap check in this step
        // needs the ad to no longer count as showing.
        idleUntil { !FullscreenAdapter.isAdShowingFlow.value } // the ad no longer counts as showing
        // After the "shown" entry come the click, the revenue and the hide, in that order.
        assertEquals(listOf("clicked", "revenue 0.001", "hidden"), recorder.calls.drop(1))
        assertTrue(recorder.calls[0].startsWith("shown INTER_"))
        assertEquals("app-inter", events("estimatedAdRevenue")[0].getString("cpmFloorAdUnitId"))
        events("adClicked")
        events("adHidden")

        // One show in the last minute reaches the 1-per-minute cap, so the unit is not ready. A
        // second show fails with the capping message, and an adShowFailed event gives the reason.
        assertFalse(GarsavanSdk.Ads.isInterstitialReady("app-inter"))
        val second = Recorder()
        GarsavanSdk.Ads.showInterstitial(activity, "app-inter", "menu", null, second)
        idleUntil { second.calls.isNotEmpty() }
        assertEquals(listOf("showFailed AdCapping is enabled"), second.calls)
        assertEquals("AdCapping is enabled", events("adShowFailed")[0].getString("unfilledReason"))
    }

    @Test
    fun d_rewardedFallsBackToAnInterstitialWhenTheFlagIsOn() {
        // With the only rewarded unit returning no fill, and the fallback flag on, the rewarded
        // load falls back to an interstitial unit.
        AppLovinSdk.noFillAdUnitIds.add("REWARD_ONLY")
        val recorder = Recorder()
        GarsavanSdk.Ads.loadRewarded("app-reward", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        assertTrue(recorder.calls[0], recorder.calls[0].matches(Regex("loaded INTER_(HIGH|LOW) INTER")))
        assertTrue(GarsavanSdk.Ads.isRewardedReady("app-reward"))

        AdsTestSupport.show { GarsavanSdk.Ads.showRewarded(activity, "app-reward", null, null, recorder) }
        idleUntil { "hidden" in recorder.calls }
        // The first two entries are the load success and the show. The rest adds the reward before
        // the hide.
        assertEquals(listOf("clicked", "revenue 0.001", "rewarded", "hidden"), recorder.calls.drop(2))
    }

    @Test
    fun e_extraParametersReachThePooledAdAndTheSdk() {
        GarsavanSdk.Ads.setInterstitialExtraParameter("INTER_LOW", "k", "v")
        GarsavanSdk.Ads.setRewardedAdLocalExtraParameter("REWARD_ONLY", "lk", 42)
        // An unknown unit id is accepted without an exception. No assertion depends on it.
        GarsavanSdk.Ads.setInterstitialExtraParameter("unknown-unit", "k", "v")
        assertEquals("v", FullscreenAd.forAdUnit("INTER_LOW").extraParameters["k"])
        assertEquals(42, FullscreenAd.forAdUnit("REWARD_ONLY").localExtraParameters["lk"])

        // SDK-wide extra parameters set through Max reach the AppLovin SDK settings.
        GarsavanSdk.Ads.Max.setExtraParameter("sdk_k", "sdk_v")
        assertEquals("sdk_v", AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).settings.extraParameters["sdk_k"])
    }

    @Test
    fun f_aSecondCallerDuringARunningInitGetsItsResult() {
        // Clearing the stored result makes the next initialize run again, instead of answering
        // from the stored result.
        GarsavanSdk.smartFloors = null // lets init run once more
        val config = com.garsavan.GarsavanInitConfig("trial-key", "trial-app", "u1")
        val mediation = GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.APPLOVIN, "sdk-key")
        val first = Recorder()
        val second = Recorder()
        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), config, mediation, first)
        // This second call comes while the first init is still running, and it must receive the
        // same response.
        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), config, mediation, second)
        idleUntil { first.initResponse != null && second.initResponse != null }
        assertEquals(first.initResponse, second.initResponse)
    }

    @Test
    fun g_showingAnAdCancelsTheHighAdLoadOfARetry() {
        // The scope runs the strategy's background work. It is cancelled in the finally block
        // below, so nothing keeps running after the test.
        val scope = CoroutineScope(Dispatchers.IO)
        val strategy = SequentialLoadingStrategyImpl(scope)
        // Each proxy answers only isReady and getAdUnitId, with fixed values. Every other method
        // returns null.
        fun ad(id: String, ready: Boolean) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApplovinAd::class.java)) { _, m, _ ->
            when (m.name) { "isReady" -> ready; "getAdUnitId" -> id; else -> null }
        } as ApplovinAd
        // The high unit is never ready and the low one is, so the strategy settles on SEQ_LOW
        // while it keeps retrying the high unit.
        val (high, low) = ad("SEQ_HIGH", false) to ad("SEQ_LOW", true)
        val highLoads = CopyOnWriteArrayList<Job>()
        // This proxy returns null for every method. operations delegates to it and overrides just
        // the two methods the strategy calls here.
        val none = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdInstanceOperations::class.java)) { _, _, _ -> null } as AdInstanceOperations
        val operations = object : AdInstanceOperations by none {
            override fun createOrGetAdInstance(adUnits: List<ApplovinAdUnit>, adFormatType: GarsavanAdFormatType,
                placementFormat: GarsavanAdFormatType, loadingStrategy: String) = listOf(high, low)
            override suspend fun startLoadingAd(adFormatType: GarsavanAdFormatType, placementFormatType: GarsavanAdFormatType, ad: ApplovinAd,
                isHoldout: Boolean, requestId: String, trackAdSequentialCall: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit): ApplovinAd? {
                // Records the job of each high-unit load, then suspends until cancelled, so the
                // load never completes on its own.
                highLoads += currentCoroutineContext()[Job]!!
                awaitCancellation()
            }
        }
        val units = listOf("SEQ_HIGH", "SEQ_LOW").map { ApplovinAdUnit(it, 30, null, 0.0, 0f) }
        // loadAdSequential returns a Result. Here it succeeds with the ready low ad.
        val result = runBlocking {
            strategy.loadAdSequential(GarsavanAdFormatType.INTER, GarsavanAdFormatType.INTER, units, "seq", { _, _, _, _ -> }, operations)
        }
        assertEquals("SEQ_LOW", result.getOrThrow().adUnitId)

        // After its 10 s wait the retry starts a second high-ad load; then an ad shows.
        idleUntil(20_000) { highLoads.size == 2 }
        // Marking an ad as showing must cancel the retry's running high-unit load.
        FullscreenAdapter.isAdShowingFlow.value = true
        try {
            idleUntil { highLoads[1].isCancelled }
        } finally {
            FullscreenAdapter.isAdShowingFlow.value = false
            scope.cancel()
        }
    }
}
