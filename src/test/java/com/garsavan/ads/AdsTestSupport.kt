package com.garsavan.ads

import android.os.Looper
import com.garsavan.CoreTestSupport
import com.garsavan.CoreTestSupport.idleUntil
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSdk
import com.garsavan.backend.GarsavanBackend
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.CopyOnWriteArrayList

/** Records every ads callback as one line, in the order they arrive. */
class Recorder : GarsavanAdsLoadCallback, GarsavanAdsShowCallback, GarsavanAdsAdViewCallback, GarsavanInitCallback {
    val calls = CopyOnWriteArrayList<String>()
    var initResponse: GarsavanInitResponse? = null
    var loadedAd: GarsavanAd? = null

    override fun onInit(response: GarsavanInitResponse) { initResponse = response }
    override fun onAdLoadSuccess(ad: GarsavanAd) { loadedAd = ad; calls += "loaded ${ad.adUnitId} ${ad.adFormat}" }
    override fun onAdLoadFailed(error: GarsavanAdError) { calls += "loadFailed ${error.adUnitId} ${error.message}" }
    override fun onAdShowSuccess(ad: GarsavanAdInternal) { calls += "shown ${ad.adUnitId}" }
    override fun onAdClicked(ad: GarsavanAdInternal) { calls += "clicked" }
    override fun onAdRevenuePaid(ad: GarsavanAdInternal) { calls += "revenue ${ad.revenue}" }
    override fun onAdRewarded(ad: GarsavanAdInternal) { calls += "rewarded" }
    override fun onAdHidden(ad: GarsavanAdInternal) { calls += "hidden" }
    override fun onAdShowFailed(ad: GarsavanAdInternal, error: GarsavanAdError) { calls += "showFailed ${error.message}" }
    override fun onAdClicked(ad: GarsavanAd) { calls += "clicked ${ad.adFormat}" }
    override fun onAdRevenuePaid(ad: GarsavanAd) { calls += "revenue ${ad.adFormat} ${ad.placement}" }
}

/** Backend replacement, SDK start and waiting, as the tests share them. */
object AdsTestSupport {
    lateinit var backend: GarsavanBackend

    /** Starts the backend with [data] and initializes the SDK with mediation; returns the init answer. */
    fun initialize(data: String, appId: String, apiKey: String): GarsavanInitResponse {
        backend = GarsavanBackend.start(data)
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", backend.url())
        val recorder = Recorder()
        GarsavanSdk.initialize(
            RuntimeEnvironment.getApplication(),
            GarsavanInitConfig(apiKey, appId, "u1"),
            GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.APPLOVIN, "sdk-key"),
            recorder,
        )
        idleUntil { recorder.initResponse != null }
        return recorder.initResponse!!
    }

    /** Runs [show], then the main looper at once, as the game does, so MAX answers right away. */
    fun show(show: () -> Unit) {
        show()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Flushes the SDK's event queue (app to background and back) until [count] events match. */
    fun awaitEvents(count: Int, match: (JSONObject) -> Boolean): List<JSONObject> =
        CoreTestSupport.awaitEvents(backend, count, match)

    fun events(type: String, count: Int = 1) = awaitEvents(count) { it.optString("eventType") == type }
}
