/*
 * Runs the ads API for a holdout user against a local backend, in name order, sharing one
 * initialized SDK. The backend data puts 100 percent of users in holdout. Loads therefore use the
 * caller's own unit id directly, with no waterfall, and only the init config request is made. The
 * steps then cover no-fill failures, banner and MREC views with their settings and teardown, and
 * the privacy and MAX helper calls. The AppLovinSdk flags set here stay set for the later steps in
 * the same JVM.
 */
package com.garsavan.ads

import android.app.Activity
import android.os.Looper
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.AdsTestSupport.awaitEvents
import com.garsavan.CoreTestSupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A holdout user: own ad units only, no fill, banner and MREC views, privacy and MAX functions.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GarsavanAdsHoldoutTest {
    /**
     * Waits for the applovinBidFloor event of one unit and returns the first match.
     */
    private fun bidFloorEvent(adUnitId: String) =
        awaitEvents(1) { it.optString("eventType") == "applovinBidFloor" && it.optString("cpmFloorAdUnitId") == adUnitId }[0]

    @Test
    fun a_holdoutUsersLoadExactlyTheirOwnUnit() {
        // With holdoutPercent at 100, this user is always put in the holdout group.
        val response = AdsTestSupport.initialize("""{"apps":{"h-app":{"apiKey":"h-key","holdoutPercent":100}}}""", "h-app", "h-key")
        assertEquals(GarsavanUserGroup.HOLDOUT, response.smartFloors!!.userGroup)
        AppLovinSdk.userClicksAds = true

        val recorder = Recorder()
        // The unit id given here is the one loaded. The ready check below is false for any other
        // id.
        GarsavanSdk.Ads.loadInterstitial("my-inter", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        assertEquals(listOf("loaded my-inter INTER"), recorder.calls)
        assertTrue(GarsavanSdk.Ads.isInterstitialReady("my-inter"))
        assertFalse(GarsavanSdk.Ads.isInterstitialReady("other-inter"))
        assertTrue(bidFloorEvent("my-inter").getBoolean("isHoldout"))
        // A holdout load asks the backend for no waterfall, so the only config request is the one
        // from init.
        assertEquals("only the init request", 1, AdsTestSupport.backend.configRequests().size)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // AdsTestSupport.show runs the main looper right after the call, so the show callbacks run
        // during this step.
        AdsTestSupport.show { GarsavanSdk.Ads.showInterstitial(activity, "my-inter", null, null, recorder) }
        idleUntil { "hidden" in recorder.calls }
        // The adHidden event names the unit and carries a creative id.
        val hidden = awaitEvents(1) { it.optString("eventType") == "adHidden" }[0]
        assertEquals("my-inter", hidden.getString("cpmFloorAdUnitId"))
        assertNotNull(hidden.optString("creativeId", null))
    }

    @Test
    fun b_noFillGivesOnAdLoadFailed() {
        // Makes loads of this unit fail with no fill, for the rest of this JVM.
        AppLovinSdk.noFillAdUnitIds.add("my-reward")
        val recorder = Recorder()
        GarsavanSdk.Ads.loadRewarded("my-reward", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        // The failure callback reports the unit and a message starting with "No fill". The
        // bid-floor event is still sent, with isFilled false.
        assertTrue(recorder.calls[0], recorder.calls[0].startsWith("loadFailed my-reward No fill"))
        assertFalse(bidFloorEvent("my-reward").getBoolean("isFilled"))
        assertFalse(GarsavanSdk.Ads.isRewardedReady("my-reward"))
    }

    @Test
    fun c_bannerAndMrecViews() {
        val looper = shadowOf(Looper.getMainLooper())
        val recorder = Recorder()
        val banner = GarsavanSdk.Ads.createBannerAdView("my-banner")
        banner.setListener(recorder)
        banner.setPlacement("home")
        banner.load()
        // A banner load produces three callbacks: loaded, revenue with the placement set above,
        // and a click.
        idleUntil { recorder.calls.size >= 3 }
        assertEquals(listOf("loaded my-banner BANNER", "revenue BANNER home", "clicked BANNER"), recorder.calls)
        // For each of the three event types, finds the banner's event, checks its format and
        // collects its requestId.
        val ids = listOf("applovinBidFloor", "estimatedAdRevenue", "adClicked").map { type ->
            awaitEvents(1) { it.optString("eventType") == type && it.optString("cpmFloorAdUnitId") == "my-banner" }[0]
                .also { assertEquals("BANNER", it.getString("adFormat")) }.getString("requestId")
        }
        // All three events share one request id, so one banner session is tracked under one id.
        assertEquals("one session request id", 1, ids.toSet().size)

        // These settings are applied through the main looper, so they are only checked after the
        // idle below.
        banner.setCustomData("cd")
        banner.setExtraParameterForKey("k", "v")
        banner.setLocalExtraParameterForKey("lk", 1)
        banner.stopAutoRefresh()
        looper.idle()
        // The banner view holds the MaxAdView as its first child, and each setting is forwarded to
        // it.
        val max = banner.getChildAt(0) as MaxAdView
        assertEquals(MaxAdViewConfiguration.AdaptiveType.ANCHORED, max.configuration.adaptiveType)
        assertEquals("cd", max.customData)
        assertEquals("v", max.extraParameters["k"])
        assertEquals(1, max.localExtraParameters["lk"])
        assertFalse(max.isAutoRefreshEnabled)
        // destroy destroys the inner MAX view and removes it from the banner view.
        banner.destroy()
        looper.idle()
        assertTrue(max.isDestroyed)
        assertEquals(0, banner.childCount)

        val mrecRecorder = Recorder()
        val mrec = GarsavanSdk.Ads.createMrecAdView("my-mrec")
        mrec.setListener(mrecRecorder)
        mrec.load()
        idleUntil { mrecRecorder.calls.isNotEmpty() }
        // An MREC loads the same way and reports the MREC format.
        assertEquals("loaded my-mrec MREC", mrecRecorder.calls[0])
    }

    @Test
    fun d_privacyAndMaxFunctions() {
        val context = RuntimeEnvironment.getApplication()
        // Privacy calls made through GarsavanAds reach the AppLovin privacy settings, which the
        // MAX accessors then read back.
        GarsavanAds.getPrivacySettings().setHasUserConsent(true, context)
        GarsavanAds.getPrivacySettings().setDoNotSell(true, context)
        val max = GarsavanSdk.Ads.Max
        assertTrue(max.isUserConsentSet())
        assertTrue(max.hasUserConsent())
        assertTrue(AppLovinPrivacySettings.isDoNotSell())
        assertEquals(AppLovinSdkConfiguration.ConsentFlowUserGeography.UNKNOWN, max.consentFlowUserGeography)
        max.showMediationDebugger()
        // showMediationDebugger forwards one call to the AppLovin SDK instance.
        assertEquals(1, AppLovinSdk.getInstance(context).mediationDebuggerShowCount)
    }
}
