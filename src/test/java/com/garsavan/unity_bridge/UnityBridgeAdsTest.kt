/*
 * Drives the Unity bridge's ads entry points end to end under Robolectric, against a local backend
 * and the AppLovin SDK, with BridgeRecorder keeping each callback as a string in arrival order.
 * The tests run in name order because a_ initializes the SDK once with mediation info, and the
 * later tests rely on that state in the same JVM. Each step calls the bridge and runs the main
 * looper until the expected callback or view change appears. It then checks the ad views found in
 * the activity's window, the AppLovin objects behind them, or the recorded callback sequence.
 */
package com.garsavan.unity_bridge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.ads.FullscreenAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.beldavel.LLActivity.LLActivity
import com.garsavan.CoreTestSupport.idleUntil
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.GarsavanAd
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.AdsTestSupport
import com.garsavan.ads.internal.adapter.applovin.ApplovinAdView
import com.garsavan.backend.GarsavanBackend
import com.garsavan.internal.util.GarsavanLogger
import com.garsavan.unity_bridge.internal.UnityBanners
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.CopyOnWriteArrayList

/** Records the bridge's callbacks as C#'s AndroidJavaProxy objects would receive them. */
class BridgeRecorder : GarsavanInitCallback, GarsavanAdsLoadCallback, GarsavanAdsShowCallback, GarsavanAdsAdViewCallback {
    /**
     * Callbacks append here while the test thread reads and iterates the list; a copy-on-write
     * list lets both happen without a ConcurrentModificationException.
     */
    val calls = CopyOnWriteArrayList<String>()
    var init: GarsavanInitResponse? = null
    /**
     * Placement of the most recently loaded ad, so a test can check that a placement set on a
     * banner reaches the load callback.
     */
    var lastPlacement: String? = null
    override fun onInit(response: GarsavanInitResponse) { init = response }
    override fun onAdLoadSuccess(ad: GarsavanAd) { lastPlacement = ad.placement; calls += "loaded ${ad.adFormat}" }
    override fun onAdLoadFailed(error: GarsavanAdError) { calls += "loadFailed" }
    /**
     * The overloads taking GarsavanAdInternal record bare names, while the onAdClicked and
     * onAdRevenuePaid overloads taking GarsavanAd append the ad format, so the list shows which
     * overload fired.
     */
    override fun onAdShowSuccess(ad: GarsavanAdInternal) { calls += "shown" }
    override fun onAdClicked(ad: GarsavanAdInternal) { calls += "clicked" }
    override fun onAdRevenuePaid(ad: GarsavanAdInternal) { calls += "revenue" }
    override fun onAdRewarded(ad: GarsavanAdInternal) { calls += "rewarded" }
    override fun onAdHidden(ad: GarsavanAdInternal) { calls += "hidden" }
    override fun onAdShowFailed(ad: GarsavanAdInternal, error: GarsavanAdError) { calls += "showFailed ${error.message}" }
    override fun onAdClicked(ad: GarsavanAd) { calls += "clicked ${ad.adFormat}" }
    override fun onAdRevenuePaid(ad: GarsavanAd) { calls += "revenue ${ad.adFormat}" }
}

/** The bridge's ads entry points after a mediation init, in the order a game uses them (one SDK per JVM). */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class UnityBridgeAdsTest {
    companion object {
        /**
         * Started lazily on first access and kept for the whole JVM, so the endpoint set in a_
         * stays reachable for the later tests.
         */
        val backend: GarsavanBackend by lazy { GarsavanBackend.start() }
    }

    /**
     * Each read builds and sets up a new LLActivity, so a test that must search the window an ad
     * was added to keeps one instance in a local.
     */
    private val activity get() = Robolectric.buildActivity(LLActivity::class.java).setup().get()

    /**
     * Depth-first search: an AppLovin ad view is returned without looking inside it, and other
     * view groups are searched child by child, so a window with one banner yields a one-element
     * list.
     */
    private fun adViews(root: View): List<ApplovinAdView> = when (root) {
        is ApplovinAdView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { adViews(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs the tasks queued on the main looper, so UI work the bridge posts there is done before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun a_initializeWithMediationInfoJson() {
        // An activity is running before initialize, as it would be in a game.
        activity
        // Points the SDK's backend calls at the local test backend.
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", backend.url())
        val recorder = BridgeRecorder()
        // The first JSON configures the app and user; the second selects AppLovin mediation with
        // its SDK key, and its extraInformation mixes string and number values.
        UnityBridge.initialize(
            """{"apiKey":"demo-api-key","appId":"demo-app","userId":"u1"}""",
            """{"mediationType":"APPLOVIN","key":"sdk-key","extraInformation":{"a":"1","b":2}}""",
            recorder,
        )
        // Init reports asynchronously, so the test waits for the callback before reading its
        // response.
        idleUntil { recorder.init != null }
        // The backend answers this user with successful smart floors in the TRIAL group.
        assertEquals(GarsavanUserGroup.TRIAL, recorder.init!!.smartFloors!!.userGroup)
        assertTrue(recorder.init!!.smartFloors!!.isSuccess)
        // The key from the mediation JSON reached the AppLovin SDK.
        assertEquals("sdk-key", AppLovinSdk.getInstance(activity).sdkKey)
    }

    @Test
    fun b_interstitialAndRewardedThroughTheBridge() {
        activity // the game's running activity, which shows the ads
        val recorder = BridgeRecorder()
        // Loads use the game's own placement name, and the first recorded call must be the load
        // result.
        UnityBridge.loadInterstitial("game-inter", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        assertEquals("loaded INTER", recorder.calls[0])
        assertTrue(UnityBridge.isInterstitialReady("game-inter"))
        // Extra parameters are keyed by the AppLovin ad unit id, not the game placement, and are
        // read back from FullscreenAd for that unit; local values keep their type, here an Int.
        UnityBridge.setInterstitialExtraParameter("YOUR_AD_UNIT_ID_3", "k", "v")
        UnityBridge.setInterstitialLocalExtraParameter("YOUR_AD_UNIT_ID_3", "lk", 7)
        assertEquals("v", FullscreenAd.forAdUnit("YOUR_AD_UNIT_ID_3").extraParameters["k"])
        assertEquals(7, FullscreenAd.forAdUnit("YOUR_AD_UNIT_ID_3").localExtraParameters["lk"])

        // With no click in the run, a plain show records shown, revenue and hidden in that order
        // after the load.
        AdsTestSupport.show { UnityBridge.showInterstitial("game-inter", "menu", "data", recorder) }
        idleUntil { "hidden" in recorder.calls }
        assertEquals(listOf("loaded INTER", "shown", "revenue", "hidden"), recorder.calls)

        val rewarded = BridgeRecorder()
        UnityBridge.loadRewarded("game-reward", rewarded)
        idleUntil { rewarded.calls.isNotEmpty() }
        assertEquals("loaded REWARD", rewarded.calls[0])
        assertTrue(UnityBridge.isRewardedReady("game-reward"))
        UnityBridge.setRewardedAdExtraParameter("YOUR_REWARDED_AD_UNIT_ID_2", "rk", "rv")
        UnityBridge.setRewardedAdLocalExtraParameter("YOUR_REWARDED_AD_UNIT_ID_2", "rl", true)
        assertEquals("rv", FullscreenAd.forAdUnit("YOUR_REWARDED_AD_UNIT_ID_2").extraParameters["rk"])
        // Null placement and custom data are accepted; a rewarded show adds rewarded after revenue
        // and before hidden.
        AdsTestSupport.show { UnityBridge.showRewarded("game-reward", null, null, rewarded) }
        idleUntil { "hidden" in rewarded.calls }
        assertEquals(listOf("loaded REWARD", "shown", "revenue", "rewarded", "hidden"), rewarded.calls)

        // SDK-wide extra parameters land in the AppLovin settings; a null value is accepted
        // without throwing, and only the non-null key is checked.
        UnityBridge.setExtraParameter("sdk_k", "sdk_v")
        UnityBridge.setExtraParameter("sdk_k2", null)
        assertEquals("sdk_v", AppLovinSdk.getInstance(activity).settings.extraParameters["sdk_k"])
    }

    @Test
    fun c_bannerThroughTheBridge() {
        val unityActivity = activity
        val recorder = BridgeRecorder()
        // Middle is not one of the position names, so createBanner throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { UnityBridge.createBanner("game-banner", "Middle", recorder) }

        UnityBridge.createBanner("game-banner", "BottomCenter", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        assertEquals("loaded BANNER", recorder.calls[0])
        // Exactly one ad view is in the window; BottomCenter maps to bottom and horizontally
        // centred gravity, and the view's container is visible.
        val banner = adViews(unityActivity.window.decorView).single()
        val params = banner.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        assertEquals(View.VISIBLE, (banner.parent as View).visibility)

        // The nine positions, each placing the same banner again.
        val gravities = mapOf(
            "TopLeft" to (Gravity.TOP or Gravity.START), "TopCenter" to (Gravity.TOP or Gravity.CENTER_HORIZONTAL),
            "TopRight" to (Gravity.TOP or Gravity.END), "CenterLeft" to (Gravity.CENTER_VERTICAL or Gravity.START),
            "Centered" to Gravity.CENTER, "CenterRight" to (Gravity.CENTER_VERTICAL or Gravity.END),
            "BottomLeft" to (Gravity.BOTTOM or Gravity.START), "BottomCenter" to (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL),
            "BottomRight" to (Gravity.BOTTOM or Gravity.END),
        )
        for ((name, gravity) in gravities) {
            // Creating again with the same id moves the existing view: the assertion reads the
            // gravity from the view found above, and each call also loads again.
            UnityBridge.createBanner("game-banner", name, recorder)
            idle()
            assertEquals(name, gravity, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        }
        // One load from the first create plus one per loop pass gives 1 + 9 = 10 loaded callbacks.
        idleUntil { recorder.calls.count { it == "loaded BANNER" } == 10 }

        UnityBridge.setBannerPlacement("game-banner", "lobby")
        UnityBridge.setBannerCustomData("game-banner", "cd")
        UnityBridge.setBannerExtraParameter("game-banner", "ek", "ev")
        // A JSON string given as a local extra parameter is parsed, so the MaxAdView receives a
        // JSONObject with x = 1.
        UnityBridge.setBannerLocalExtraParameter("game-banner", "lk", """{"x":1}""")
        // The hex colour becomes the banner view's ColorDrawable background, #FF0000 giving
        // Color.RED.
        UnityBridge.setBannerBackgroundColor("game-banner", "#FF0000")
        // Width is in dp and converted with AppLovin's dpToPx, so 320f becomes dpToPx(activity,
        // 320) pixels in the layout params.
        UnityBridge.setBannerWidth("game-banner", 320f)
        idle()
        val max = banner.maxAdView!!
        assertEquals("cd", max.customData)
        assertEquals("ev", max.extraParameters["ek"])
        assertEquals(1, (max.localExtraParameters["lk"] as JSONObject).getInt("x"))
        assertEquals(Color.RED, (banner.background as ColorDrawable).color)
        assertEquals(AppLovinSdkUtils.dpToPx(unityActivity, 320), banner.layoutParams.width)

        // A manual load counts only once auto refresh is stopped.
        val loads = recorder.calls.size
        // While auto refresh is on, the call count must stay unchanged after the looper runs.
        UnityBridge.loadBanner("game-banner")
        idle()
        assertEquals(loads, recorder.calls.size)
        UnityBridge.stopBannerAutoRefresh("game-banner")
        idle()
        assertFalse(banner.maxAdView!!.isAutoRefreshEnabled)
        // With refresh stopped the load reports, and it carries the placement set above.
        UnityBridge.loadBanner("game-banner")
        idleUntil { recorder.calls.size > loads }
        assertEquals("loaded BANNER", recorder.calls[loads])
        assertEquals("lobby", recorder.lastPlacement)

        // Hide and show toggle the banner view itself between GONE and VISIBLE.
        UnityBridge.hideBanner("game-banner")
        idle()
        assertEquals(View.GONE, banner.visibility)
        UnityBridge.showBanner("game-banner")
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        UnityBridge.startBannerAutoRefresh("game-banner")
        idle()
        assertTrue(banner.maxAdView!!.isAutoRefreshEnabled)

        // The MaxAdView is kept before destroy because the ad view drops it then, as the MREC test
        // shows; destroy must destroy it and remove the ad view from the window.
        val maxView = banner.maxAdView!!
        UnityBridge.destroyBanner("game-banner")
        idle()
        assertTrue(maxView.isDestroyed)
        assertTrue(adViews(unityActivity.window.decorView).isEmpty())
    }

    @Test
    fun d_mrecThroughTheBridgeWithColourAndWidthOnlyWarning() {
        val unityActivity = activity
        val recorder = BridgeRecorder()
        // Centered maps to Gravity.CENTER, and an MREC is 300 dp wide after dpToPx.
        UnityBridge.createMrec("game-mrec", "Centered", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        assertEquals("loaded MREC", recorder.calls[0])
        val mrec = adViews(unityActivity.window.decorView).single()
        assertEquals(AppLovinSdkUtils.dpToPx(unityActivity, 300), mrec.layoutParams.width)
        assertEquals(Gravity.CENTER, (mrec.layoutParams as FrameLayout.LayoutParams).gravity)

        UnityBridge.setMrecPlacement("game-mrec", "shop")
        UnityBridge.setMrecCustomData("game-mrec", "m")
        UnityBridge.setMrecExtraParameter("game-mrec", "ek", "ev")
        // A JSON array string is parsed into a JSONArray, here of length 2.
        UnityBridge.setMrecLocalExtraParameter("game-mrec", "lk", "[1,2]")
        idle()
        assertEquals("m", mrec.maxAdView!!.customData)
        assertEquals("ev", mrec.maxAdView!!.extraParameters["ek"])
        assertEquals(2, (mrec.maxAdView!!.localExtraParameters["lk"] as org.json.JSONArray).length())

        // Auto refresh is stopped first so the manual load reports, giving a second loaded MREC.
        UnityBridge.stopMrecAutoRefresh("game-mrec")
        UnityBridge.loadMrec("game-mrec")
        idleUntil { recorder.calls.count { it == "loaded MREC" } == 2 }
        UnityBridge.hideMrec("game-mrec")
        idle()
        assertEquals(View.GONE, mrec.visibility)
        UnityBridge.showMrec("game-mrec")
        // Show and restart of auto refresh are both checked after a single looper run.
        UnityBridge.startMrecAutoRefresh("game-mrec")
        idle()
        assertEquals(View.VISIBLE, mrec.visibility)
        assertTrue(mrec.maxAdView!!.isAutoRefreshEnabled)

        // The bridge has no colour or width for MRECs; the banner manager for MRECs only warns.
        val warnings = CopyOnWriteArrayList<String>()
        // Logs must be enabled for the warnings to reach the listener, which collects every
        // message.
        GarsavanLogger.enableLogs = true
        GarsavanLogger.addListener(object : GarsavanLogger.LoggerListener {
            override fun onLog(tag: String, msg: String) { warnings += msg }
        })
        // A manager built directly with isMrec = true gives the MREC behaviour without going
        // through the bridge.
        val manager = UnityBanners(unityActivity, isMrec = true)
        manager.createAdView("other-mrec", UnityBanners.AdViewPosition.TopLeft, recorder)
        idle()
        // The new view is any ad view other than the MREC created earlier.
        val other = adViews(unityActivity.window.decorView).first { it !== mrec }
        val width = other.layoutParams.width
        // Colour and width calls leave the view as it was: width unchanged, background not green,
        // with a warning logged for each.
        manager.setBackgroundColor("other-mrec", "#00FF00")
        manager.setWidth("other-mrec", 100f)
        idle()
        assertEquals(width, other.layoutParams.width)
        // Safe cast, because the MREC may have no ColorDrawable background at all.
        assertFalse((other.background as? ColorDrawable)?.color == Color.GREEN)
        assertTrue(warnings.any { it.contains("setBackgroundColor is only supported for banner ads") })
        assertTrue(warnings.any { it.contains("setWidth is only supported for banner ads") })

        // Destroying clears the view's MaxAdView reference.
        UnityBridge.destroyMrec("game-mrec")
        idle()
        assertTrue(mrec.maxAdView == null)
    }

    @Test
    fun e_mediationDebuggerAndMaxAccess() {
        // Consent set through the bridge is visible through the Max mediation object, which also
        // reports a consent-flow geography.
        UnityBridge.setHasUserConsent(true)
        val max = UnityBridge.Mediation.Max
        assertTrue(max.isUserConsentSet() && max.hasUserConsent())
        assertNotNull(max.consentFlowUserGeography)
        val sdk = AppLovinSdk.getInstance(activity)
        // Compared with the count before the call, so shows from earlier tests in this JVM do not
        // matter; one call adds exactly one show.
        val shown = sdk.mediationDebuggerShowCount
        UnityBridge.showMediationDebugger()
        assertEquals(shown + 1, sdk.mediationDebuggerShowCount)
    }

    @Test
    fun f_bannerDestroyedAndCreatedAgainAtOnceFromTheGameThreadIsANewView() {
        val unityActivity = activity
        val recorder = BridgeRecorder()
        // The banner manager is used directly; the first banner is created and loaded from the
        // main thread.
        val manager = UnityBanners(unityActivity, isMrec = false)
        manager.createAdView("again-banner", UnityBanners.AdViewPosition.TopCenter, recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        val old = adViews(unityActivity.window.decorView).single()

        // The game thread, with its own looper, destroys the banner and creates it again at once.
        Thread {
            // Looper.prepare gives this thread a looper of its own; join makes both calls finish
            // before the main looper runs.
            Looper.prepare()
            manager.destroy("again-banner")
            manager.createAdView("again-banner", UnityBanners.AdViewPosition.TopCenter, recorder)
        }.apply { start(); join() }
        // Afterwards the window holds exactly one ad view, a new one with its MaxAdView, so the
        // queued destroy removed only the old view.
        idle()
        val shown = adViews(unityActivity.window.decorView).single()
        assertTrue(shown !== old)
        assertNotNull(shown.maxAdView)
    }
}
