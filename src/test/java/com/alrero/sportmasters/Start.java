package com.alrero.sportmasters;

import android.os.Looper;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLIronSourceManager.LLIronSourceManager;
import com.beldavel.LLTapjoyManager.LLTapjoyManager;
import com.beldavel.LLFirebaseManager.LLFirebaseManager;
import com.beldavel.LLAppsflyerManager.LLAppsflyerManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    }
}
