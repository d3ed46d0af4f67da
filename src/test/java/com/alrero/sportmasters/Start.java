package com.alrero.sportmasters;

import com.beldavel.LLActivity.LLActivity;
import com.unity3d.player.UnityPlayer;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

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
