package com.alrero.sportmasters;

import android.os.Looper;

import com.beldavel.LLActivity.LLActivity;
import com.garsavan.GarsavanInitResponse;
import com.garsavan.ads.GarsavanAd;
import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdInternal;
import com.garsavan.ads.GarsavanAdsLoadCallback;
import com.garsavan.ads.GarsavanAdsShowCallback;
import com.garsavan.backend.GarsavanBackend;
import com.garsavan.unity_bridge.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, the Android host here: it launches LLActivity and then plays
 * the game's C# side, calling the plug-ins' entry points and printing what comes back.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        LLActivity activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        System.out.println("LLActivity runs: " + (UnityPlayer.currentActivity == activity));

        // Garsavan: its backend replacement on 127.0.0.1, then the game's init call through the bridge.
        GarsavanBackend garsavanBackend = GarsavanBackend.start();
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", garsavanBackend.url());
        AtomicReference<GarsavanInitResponse> garsavanInit = new AtomicReference<>();
        UnityBridge.initialize("{\"apiKey\":\"demo-api-key\",\"appId\":\"demo-app\",\"userId\":\"player-1\"}",
                "{\"mediationType\":\"APPLOVIN\",\"key\":\"sdk-key\"}", garsavanInit::set);
        idleUntil(() -> garsavanInit.get() != null);
        System.out.println("Garsavan initialize -> " + garsavanInit.get());

        // Garsavan ads: load and show one interstitial through the bridge, printing each callback.
        AtomicReference<String> adState = new AtomicReference<>("loading");
        UnityBridge.loadInterstitial("game-interstitial", new GarsavanAdsLoadCallback() {
            @Override public void onAdLoadSuccess(GarsavanAd ad) { print(adState, "loaded", "onAdLoadSuccess " + ad); }
            @Override public void onAdLoadFailed(GarsavanAdError error) { print(adState, "failed", "onAdLoadFailed " + error); }
        });
        idleUntil(() -> !adState.get().equals("loading"));
        UnityBridge.showInterstitial("game-interstitial", "level-end", null, new GarsavanAdsShowCallback() {
            @Override public void onAdShowSuccess(GarsavanAdInternal ad) { print(adState, "shown", "onAdShowSuccess " + ad.getAdUnitId()); }
            @Override public void onAdClicked(GarsavanAdInternal ad) { print(adState, "clicked", "onAdClicked"); }
            @Override public void onAdRevenuePaid(GarsavanAdInternal ad) { print(adState, "paid", "onAdRevenuePaid " + ad.getRevenue()); }
            @Override public void onAdRewarded(GarsavanAdInternal ad) { print(adState, "rewarded", "onAdRewarded"); }
            @Override public void onAdHidden(GarsavanAdInternal ad) { print(adState, "hidden", "onAdHidden"); }
            @Override public void onAdShowFailed(GarsavanAdInternal ad, GarsavanAdError error) { print(adState, "hidden", "onAdShowFailed " + error); }
        });
        Thread.sleep(300); // the SDK starts collecting the show's events on its own thread
        idleUntil(() -> adState.get().equals("hidden"));
    }

    private static void print(AtomicReference<String> state, String newState, String line) {
        System.out.println("Garsavan ads -> " + line);
        state.set(newState);
    }

    /** Runs the main looper (where the plug-ins answer) until the condition holds, for at most 15 s. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
