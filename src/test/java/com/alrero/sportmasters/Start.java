package com.alrero.sportmasters;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLAppsflyerManager.LLAppsflyerManager;
import com.beldavel.LLFirebaseManager.LLFirebaseManager;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.beldavel.LLTapjoyManager.LLTapjoyManager;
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

import java.util.Arrays;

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

        LLIronSourceManager.LLIronSourceSetOfferwallCallbacks(
                args -> System.out.println("IronSource offerwall initialised: " + args[0]), args -> { }, args -> { });
        LLIronSourceManager.LLIronSourceInit("ironsource-app-key");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("IronSource " + LLIronSourceManager.LLIronSourceGetVersion()
                + ", rewarded video available: " + LLIronSourceManager.LLIronSourceIsVideoAvailable());

        LLTapjoyManager.LLTapjoySetContentForPlacementCallbacks(
                args -> System.out.println("Tapjoy initialized: " + Arrays.toString(args)), null, null, null, null);
        LLTapjoyManager.LLTapjoyInit("tapjoy-sdk-key", true, "Offerwall");
        shadowOf(activity.getMainLooper()).idle();
        LLFirebaseManager.LLFirebaseInit(3600, false,
                args -> System.out.println("LLFirebaseInit: remote config fetch status " + args[0]),
                0, new String[0], new String[0]);
        LLAppsflyerManager.LLAppsflyerInit("example-dev-key", true,
                args -> System.out.println("AppsFlyer init: " + Arrays.toString(args)),
                args -> System.out.println("AppsFlyer campaign: " + Arrays.toString(args)));
        shadowOf(Looper.getMainLooper()).idle();
        // ZBD: the web overlay, and the pay sheet against the ZBD API stand-in
        ZBDWebView.createWebView(UnityPlayer.currentActivity, "http://127.0.0.1/rewards", new WebViewMessage() {});
        ZBDWebView.showWebView();
        System.out.println("ZBD overlay loaded: " + ZBDWebView.getInstance().getLastRequestedUrl());
        ZBDApiServer zbdApi = ZBDApiServer.start();
        zbdApi.setUser("player1", 250_000, 200_000);
        ZBDPayManager.apiBaseUrl = zbdApi.baseUrl();
        new ZBDPayManager(UnityPlayer.currentActivity, "Gem pack", "100 gems", 50_000, "player1").show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView price = sheet.findViewById(R.id.priceLabel), account = sheet.findViewById(R.id.accountLabel);
        for (int i = 0; i < 500 && !(account.getText().toString().startsWith("Balance")
                && price.getText().toString().contains("sats")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(("ZBD pay sheet: " + price.getText() + ", " + account.getText()).replace("\n", " "));
        zbdApi.stop();
    }
}
