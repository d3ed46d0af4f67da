package com.garsavan.ads

import com.applovin.sdk.AppLovinSdk
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.AdsTestSupport.events
import com.garsavan.ads.AdsTestSupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A config the backend refuses: HOLDOUT, not successful, stored for repeat calls; ads still work for the own unit. */
@RunWith(RobolectricTestRunner::class)
class GarsavanAdsInitFailureTest {
    @Test
    fun failedInitAnswersHoldoutAndKeepsIt() {
        val response = AdsTestSupport.initialize("""{"apps":{"known-app":{"apiKey":"k"}}}""", "missing-app", "k")
        assertEquals(GarsavanUserGroup.HOLDOUT, response.smartFloors!!.userGroup)
        assertFalse(response.smartFloors!!.isSuccess)
        events("sdkInitializeFailed")
        assertTrue(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).isInitialized)

        val again = Recorder()
        GarsavanSdk.initialize(RuntimeEnvironment.getApplication(), GarsavanInitConfig("k", "missing-app", "u1"),
            GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.APPLOVIN, "sdk-key"), again)
        assertEquals(response.smartFloors, again.initResponse!!.smartFloors)

        val recorder = Recorder()
        GarsavanSdk.Ads.loadInterstitial("own-inter", recorder)
        idleUntil { recorder.calls.isNotEmpty() }
        assertEquals(listOf("loaded own-inter INTER"), recorder.calls)
    }
}
