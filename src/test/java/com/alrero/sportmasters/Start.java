/*
 * Drives the plug-ins end to end on the Robolectric main looper. Once LLActivity is built, each
 * manager gets its callbacks and its init call, and then the looper is idled so the answers they
 * post run and print. The ZBD pay sheet and the Garsavan bridge talk to local servers started
 * here, and each server's address is set before the calls that use it. Asynchronous answers are
 * waited on by polling: a fixed loop for the pay-sheet labels, and idleUntil for the Garsavan
 * callbacks, which hand their results back through AtomicReferences.
 */
package com.alrero.sportmasters;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLAppsflyerManager.LLAppsflyerManager;
import com.beldavel.LLFirebaseManager.LLFirebaseManager;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.beldavel.LLTapjoyManager.LLTapjoyManager;
import com.garsavan.GarsavanInitResponse;
import com.garsavan.ads.GarsavanAd;
import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdInternal;
import com.garsavan.ads.GarsavanAdsLoadCallback;
import com.garsavan.ads.GarsavanAdsShowCallback;
import com.garsavan.backend.GarsavanBackend;
import com.garsavan.unity_bridge.UnityBridge;
import com.unity3d.player.UnityPlayer;

import io.selronix.api.ZBDApiServer;
import io.selronix.zbdsdk.R;
import io.selronix.zbdsdk.WebViewMessage;
import io.selronix.zbdsdk.ZBDPayManager;
import io.selronix.zbdsdk.ZBDWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, the Android host here: it launches LLActivity and then plays
 * the game's C# side, calling the plug-ins' entry points and printing what comes back.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * One test method runs the whole sequence, so each step depends on the state the steps before
     * it left behind.
     */
    @Test
    public void run() throws Exception {
        LLActivity activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        // Reference comparison: this prints true only if building LLActivity made it the
        // UnityPlayer's current activity.
        System.out.println("LLActivity runs: " + (UnityPlayer.currentActivity == activity));

        // The three offerwall callbacks are registered before LLIronSourceInit. Only the first one
        // prints, showing args[0] of its answer; the other two ignore their arguments.
        LLIronSourceManager.LLIronSourceSetOfferwallCallbacks(
                args -> System.out.println("IronSource offerwall initialised: " + args[0]), args -> { }, args -> { });
        LLIronSourceManager.LLIronSourceInit("ironsource-app-key");
        // Runs what the init call posted to the main looper, before the version and video
        // availability are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("IronSource " + LLIronSourceManager.LLIronSourceGetVersion()
                + ", rewarded video available: " + LLIronSourceManager.LLIronSourceIsVideoAvailable());

        // Only the first of the five Tapjoy callbacks is given; the other four are passed as null.
        LLTapjoyManager.LLTapjoySetContentForPlacementCallbacks(
                args -> System.out.println("Tapjoy initialized: " + Arrays.toString(args)), null, null, null, null);
        LLTapjoyManager.LLTapjoyInit("tapjoy-sdk-key", true, "Offerwall");
        // activity.getMainLooper() is the same main looper that is idled elsewhere, so the Tapjoy
        // answer runs here.
        shadowOf(activity.getMainLooper()).idle();
        // As the Firebase test uses it: 3600 is the cache expiration, false turns debug off, and 0
        // pairs are read from the empty default arrays; a status of 1 means the fetch succeeded
        // and 2 means it failed.
        LLFirebaseManager.LLFirebaseInit(3600, false,
                args -> System.out.println("LLFirebaseInit: remote config fetch status " + args[0]),
                0, new String[0], new String[0]);
        // The true flag turns on AppsFlyer debug logging, as LLAppsflyerManagerTest checks. The
        // first callback gets the init answer and the second gets the campaign name.
        LLAppsflyerManager.LLAppsflyerInit("example-dev-key", true,
                args -> System.out.println("AppsFlyer init: " + Arrays.toString(args)),
                args -> System.out.println("AppsFlyer campaign: " + Arrays.toString(args)));
        // Delivers the Firebase fetch status and both AppsFlyer answers, which are queued on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // ZBD: the web overlay, and the pay sheet against the ZBD API stand-in
        ZBDWebView.createWebView(UnityPlayer.currentActivity, "http://127.0.0.1/rewards", new WebViewMessage() {});
        // Shows the overlay created just above; getInstance then reports the URL it last
        // requested.
        ZBDWebView.showWebView();
        System.out.println("ZBD overlay loaded: " + ZBDWebView.getInstance().getLastRequestedUrl());
        // Starts a local ZBD API server, which is stopped again once the pay sheet has been read.
        ZBDApiServer zbdApi = ZBDApiServer.start();
        zbdApi.setUser("player1", 250_000, 200_000);
        // A static field, so it has to point at the local server before the ZBDPayManager below is
        // created and shown.
        ZBDPayManager.apiBaseUrl = zbdApi.baseUrl();
        // The last argument is the same user id, player1, that setUser registered above.
        new ZBDPayManager(UnityPlayer.currentActivity, "Gem pack", "100 gems", 50_000, "player1").show();
        // Runs the posted work so the sheet dialog exists before getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        // The most recently shown dialog, which is the pay sheet opened just above.
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView price = sheet.findViewById(R.id.priceLabel), account = sheet.findViewById(R.id.accountLabel);
        // The labels are filled in after the server answers, so this polls up to 500 times with a
        // 10 ms sleep (about 5 s). The loop ends when both labels show their final text or when
        // the attempts run out; a timeout is not reported, and whatever text the labels hold is
        // printed.
        for (int i = 0; i < 500 && !(account.getText().toString().startsWith("Balance")
                && price.getText().toString().contains("sats")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Label text can span lines, so newlines become spaces to keep the output on one line.
        System.out.println(("ZBD pay sheet: " + price.getText() + ", " + account.getText()).replace("\n", " "));
        zbdApi.stop();
        // Garsavan: its backend replacement on 127.0.0.1, then the game's init call through the bridge.
        GarsavanBackend garsavanBackend = GarsavanBackend.start();
        // This property has to be set before UnityBridge.initialize, so that the bridge talks to
        // the local backend and not to its usual endpoint.
        ShadowSystemProperties.override("debug.garsavan.base_endpoint", garsavanBackend.url());
        // Stays null until the init callback stores its answer; the idleUntil condition polls it.
        AtomicReference<GarsavanInitResponse> garsavanInit = new AtomicReference<>();
        // The first JSON string carries the app credentials and user id, and the second carries
        // the mediation settings.
        UnityBridge.initialize("{\"apiKey\":\"demo-api-key\",\"appId\":\"demo-app\",\"userId\":\"player-1\"}",
                "{\"mediationType\":\"APPLOVIN\",\"key\":\"sdk-key\"}", garsavanInit::set);
        // Waits at most 15 s. If no answer comes, the line below prints null.
        idleUntil(() -> garsavanInit.get() != null);
        System.out.println("Garsavan initialize -> " + garsavanInit.get());

        // Garsavan ads: load and show one interstitial through the bridge, printing each callback.
        AtomicReference<String> adState = new AtomicReference<>("loading");
        // adState starts at "loading"; either load callback moves it on, and that ends the wait
        // below.
        UnityBridge.loadInterstitial("game-interstitial", new GarsavanAdsLoadCallback() {
            @Override public void onAdLoadSuccess(GarsavanAd ad) { print(adState, "loaded", "onAdLoadSuccess " + ad); }
            @Override public void onAdLoadFailed(GarsavanAdError error) { print(adState, "failed", "onAdLoadFailed " + error); }
        });
        idleUntil(() -> !adState.get().equals("loading"));
        // Every show callback prints and advances adState. onAdShowFailed also sets "hidden", so
        // the final wait ends whether the ad closes or fails to show.
        UnityBridge.showInterstitial("game-interstitial", "level-end", null, new GarsavanAdsShowCallback() {
            @Override public void onAdShowSuccess(GarsavanAdInternal ad) { print(adState, "shown", "onAdShowSuccess " + ad.getAdUnitId()); }
            @Override public void onAdClicked(GarsavanAdInternal ad) { print(adState, "clicked", "onAdClicked"); }
            @Override public void onAdRevenuePaid(GarsavanAdInternal ad) { print(adState, "paid", "onAdRevenuePaid " + ad.getRevenue()); }
            @Override public void onAdRewarded(GarsavanAdInternal ad) { print(adState, "rewarded", "onAdRewarded"); }
            @Override public void onAdHidden(GarsavanAdInternal ad) { print(adState, "hidden", "onAdHidden"); }
            @Override public void onAdShowFailed(GarsavanAdInternal ad, GarsavanAdError error) { print(adState, "hidden", "onAdShowFailed " + error); }
        });
        // Returns once the ad is hidden or failed to show, or after 15 s with no error.
        idleUntil(() -> adState.get().equals("hidden"));
    }

    /**
     * Prints first and then sets the state, so the callback's line is already out when the polling
     * loop sees the new state.
     */
    private static void print(AtomicReference<String> state, String newState, String line) {
        System.out.println("Garsavan ads -> " + line);
        state.set(newState);
    }

    /** Runs the main looper (where the plug-ins answer) until the condition holds, for at most 15 s. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A deadline 15 s ahead. The condition is checked before each idle, so the method returns
        // at once if it already holds; on timeout it returns quietly and the caller cannot tell.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
