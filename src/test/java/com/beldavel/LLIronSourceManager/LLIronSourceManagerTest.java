/*
 * Drives the ad manager's static entry points against test doubles of the ad SDKs inside
 * Robolectric, passing Recorder callbacks that store every argument list they receive. Answers
 * posted to the main looper arrive only when idle() drains it, and work the manager schedules on a
 * java.util Timer needs a real Thread.sleep first, so most checks pair a before-idle and an
 * after-idle assertion. The manager keeps its state between tests, so later tests build on earlier
 * ones: the interstitial loaded after init in a_ is the one f_ shows, and i_ expects a banner to
 * have been initialized already.
 */
package com.beldavel.LLIronSourceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.tapjoy.Tapjoy;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The manager is a process-wide singleton, so its jobs run here in the order the game uses them,
 * starting with init; each test starts a fresh LLActivity.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLIronSourceManagerTest {

    /** Plays a C# callback: records the arguments of each answer. */
    private static class Recorder implements ILLLibSetCallback {
        /**
         * One entry per OnCallback call, in arrival order, each holding that call's arguments, so
         * a callback answering true is recorded as [true].
         */
        final List<List<Object>> calls = new ArrayList<>();

        @Override
        public void OnCallback(Object... args) {
            // Arrays.asList turns the varargs array into a fixed-size list, so equality with
            // Arrays.asList(...) expectations compares element by element.
            calls.add(Arrays.asList(args));
        }

        /**
         * Latest recorded call; it throws IndexOutOfBoundsException when nothing was recorded, so
         * tests call it only where an answer is already expected.
         */
        List<Object> last() {
            return calls.get(calls.size() - 1);
        }
    }

    /**
     * Replaced before each test and again inside c_, while the manager is not reset with it, so
     * callbacks registered earlier stay in place for the new activity.
     */
    private ActivityController<LLActivity> controller;

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume, which j_ relies on when it
        // expects this activity to be IronSource's resumed one from the start.
        controller = Robolectric.buildActivity(LLActivity.class).setup();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock; Timer threads
        // keep real time, hence the sleeps before some of these calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameLayout content() {
        // The activity's content frame, where the manager adds its banner container.
        return controller.get().findViewById(android.R.id.content);
    }

    /** The banner container the manager put into the activity's content, or null. */
    private FrameLayout bannerContainer() {
        // Scans only direct children and returns the first FrameLayout whose first child is a
        // banner layout, skipping any other views the activity holds.
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildCount() > 0
                    && ((FrameLayout) child).getChildAt(0) instanceof IronSourceBannerLayout) {
                return (FrameLayout) child;
            }
        }
        return null;
    }

    @Test
    public void a_initSetsTheListenersAndLoadsAnInterstitialLater() throws Exception {
        Recorder offerwallInit = new Recorder();
        Recorder interstitialLoaded = new Recorder();
        LLIronSourceManager.LLIronSourceSetOfferwallCallbacks(offerwallInit, new Recorder(), new Recorder());
        LLIronSourceManager.LLIronSourceSetInterstitialCallbacks(new Recorder(), new Recorder(), new Recorder(),
                interstitialLoaded);

        LLIronSourceManager.LLIronSourceInit("app-key");
        idle();
        assertTrue(IronSource.isInitialized(IronSource.AD_UNIT.INTERSTITIAL));
        assertEquals(Arrays.asList(Arrays.asList(true)), offerwallInit.calls);
        assertTrue(LLIronSourceManager.LLIronSourceIsVideoAvailable());
        assertTrue(interstitialLoaded.calls.isEmpty());

        Thread.sleep(400); // the first load runs on a Timer 100 ms after init
        idle();
        assertEquals(1, interstitialLoaded.calls.size());
    }

    @Test
    public void b_bannerLoadsShowsWhenAskedEarlierHidesClicksAndGoesWithTheActivity() {
        Recorder didLoad = new Recorder();
        Recorder didClick = new Recorder();
        LLIronSourceManager.LLIronSourceSetBannerCallbacks(didLoad, didClick);

        LLIronSourceManager.LLIronSourceLoadBanner(0, 0, 0, 1); // BannerType at AdPositionBottom
        LLIronSourceManager.LLIronSourceShowBanner(); // before the load ends: applied when loaded
        // The container exists right after the load call, before idle, so the banner view can be
        // taken before the load has answered.
        FrameLayout container = bannerContainer();
        IronSourceBannerLayout banner = (IronSourceBannerLayout) container.getChildAt(0);
        // Not yet available: the load answer waits in the main looper until idle() runs it.
        assertFalse(LLIronSourceManager.LLIronSourceIsBannerAvailable());
        idle();
        assertEquals(Arrays.asList(Arrays.asList(true)), didLoad.calls);
        assertTrue(LLIronSourceManager.LLIronSourceIsBannerAvailable());
        // VISIBLE here comes from the show that was requested before the load finished.
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Position 1 maps to bottom, centred horizontally; cb_ shows position 4 mapping to bottom
        // left.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        LLIronSourceManager.LLIronSourceHideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // performClick on the hidden banner still reaches the click callback once the posted
        // answer is drained.
        banner.performClick();
        idle();
        assertEquals(1, didClick.calls.size());

        // Destroying the activity must detach both the container from the content frame and the
        // banner from its container.
        controller.pause().stop().destroy();
        assertNull(container.getParent());
        assertNull(banner.getParent());
    }

    @Test
    public void c_bannerLoadAfterADestroyIsShownAndDestroyedAgain() {
        Recorder didLoad = new Recorder();
        LLIronSourceManager.LLIronSourceSetBannerCallbacks(didLoad, new Recorder());
        // Type 1 at position 0, loaded without a show request; it only supplies a first banner to
        // compare against.
        LLIronSourceManager.LLIronSourceLoadBanner(1, 0, 0, 0);
        idle();
        IronSourceBannerLayout first = (IronSourceBannerLayout) bannerContainer().getChildAt(0);
        controller.pause().stop().destroy();

        // A fresh activity without registering the banner callbacks again, so didLoad checks that
        // they outlive the destroyed activity.
        startActivity();
        LLIronSourceManager.LLIronSourceLoadBanner(4, 60, 200, 0); // custom 200 x 60
        LLIronSourceManager.LLIronSourceShowBanner();
        idle();
        FrameLayout container = bannerContainer();
        IronSourceBannerLayout second = (IronSourceBannerLayout) container.getChildAt(0);
        // A new banner layout is built for the new activity rather than reusing the destroyed one.
        assertNotSame(first, second);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(Arrays.asList(true), didLoad.last());

        controller.pause().stop().destroy();
        assertNull(container.getParent());
    }

    @Test
    public void cb_secondBannerLoadReplacesTheBannerOnScreenAndHideHidesTheNewOne() {
        LLIronSourceManager.LLIronSourceSetBannerCallbacks(new Recorder(), new Recorder());
        LLIronSourceManager.LLIronSourceLoadBanner(0, 0, 0, 0); // BannerType at AdPositionTop
        LLIronSourceManager.LLIronSourceShowBanner();
        idle();
        FrameLayout firstContainer = bannerContainer();
        IronSourceBannerLayout first = (IronSourceBannerLayout) firstContainer.getChildAt(0);

        LLIronSourceManager.LLIronSourceLoadBanner(4, 75, 250, 4); // custom 250 x 75 at AdPositionBottomLeft
        LLIronSourceManager.LLIronSourceShowBanner();
        idle();
        // The second load removes the first container from the content frame and the first banner
        // from its container, so bannerContainer() finds only the new one.
        assertNull(firstContainer.getParent());
        assertNull(first.getParent());
        FrameLayout container = bannerContainer();
        IronSourceBannerLayout second = (IronSourceBannerLayout) container.getChildAt(0);
        assertNotSame(first, second);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        // Hide acts on the banner now on screen, not on the replaced one.
        LLIronSourceManager.LLIronSourceHideBanner();
        assertEquals(View.GONE, second.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void d_failedBannerLoadAnswersFalseAndRetriesFiveSecondsLater() throws Exception {
        Recorder didLoad = new Recorder();
        LLIronSourceManager.LLIronSourceSetBannerCallbacks(didLoad, new Recorder());
        // Makes the SDK double fail every banner load until it is switched back.
        IronSource.setBannerLoadFails(true);
        LLIronSourceManager.LLIronSourceLoadBanner(0, 0, 0, 0);
        idle();
        assertEquals(Arrays.asList(Arrays.asList(false)), didLoad.calls);
        assertFalse(LLIronSourceManager.LLIronSourceIsBannerAvailable());

        // Loads succeed again from here, but only the scheduled retry will try one.
        IronSource.setBannerLoadFails(false);
        // At 4 s the retry has not run yet, so only the failure answer is recorded.
        Thread.sleep(4000);
        idle();
        assertEquals(1, didLoad.calls.size());
        Thread.sleep(1500); // the retry runs on a Timer 5 s after the failure
        idle();
        // 4 s plus 1.5 s passes the 5 s retry, whose success is appended after the earlier
        // failure.
        assertEquals(Arrays.asList(Arrays.asList(false), Arrays.asList(true)), didLoad.calls);
        assertTrue(LLIronSourceManager.LLIronSourceIsBannerAvailable());
        controller.pause().stop().destroy();
    }

    @Test
    public void e_rewardedVideoPresentsClicksAndRewardsOnlyAWatchedVideo() {
        Recorder didPresent = new Recorder();
        Recorder didClick = new Recorder();
        Recorder didDismiss = new Recorder();
        LLIronSourceManager.LLIronSourceSetVideoCallbacks(didPresent, didClick, didDismiss);

        // No explicit load first: the video was already reported available after init in a_.
        LLIronSourceManager.LLIronSourceShowVideoAd();
        idle();
        assertEquals(Arrays.asList(Arrays.asList(true)), didPresent.calls);
        // Unavailable while the video is on screen; it is available again after the close.
        assertFalse(LLIronSourceManager.LLIronSourceIsVideoAvailable());
        IronSource.clickShownAd();
        idle();
        assertEquals(1, didClick.calls.size());
        // Advancing the looper clock by the full video length lets the double count the video as
        // watched before it is closed, so the dismiss answer is true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IronSource.VIDEO_LENGTH_MS));
        IronSource.closeShownAd();
        idle();
        assertEquals(Arrays.asList(Arrays.asList(true)), didDismiss.calls);
        assertTrue(LLIronSourceManager.LLIronSourceIsVideoAvailable());

        // closed before the end: no reward, and the earlier reward does not carry over
        LLIronSourceManager.LLIronSourceShowVideoAd();
        idle();
        // Closed at once and only then is the clock run past the video length, so the late time
        // must not turn this dismissal into a reward.
        IronSource.closeShownAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IronSource.VIDEO_LENGTH_MS));
        assertEquals(Arrays.asList(false), didDismiss.last());
        assertEquals(2, didPresent.calls.size());
    }

    @Test
    public void ea_aRewardReportedAfterTheCloseReachesTheDismissCallback() {
        Recorder didDismiss = new Recorder();
        LLIronSourceManager.LLIronSourceSetVideoCallbacks(new Recorder(), new Recorder(), didDismiss);
        // Makes the double report the reward after the close instead of before it.
        IronSource.setRewardAfterClose(true);

        LLIronSourceManager.LLIronSourceShowVideoAd();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IronSource.VIDEO_LENGTH_MS));
        IronSource.closeShownAd(); // watched to the end; the SDK reports the reward after the close
        idle();
        // Reset before asserting so a failing check cannot leave the flag set for later tests.
        IronSource.setRewardAfterClose(false);
        // The close first answers false because no reward has come yet, then the late reward sends
        // a second dismiss answer of true.
        assertEquals(Arrays.asList(Arrays.asList(false), Arrays.asList(true)), didDismiss.calls);
    }

    @Test
    public void f_interstitialShowsClicksClosesAndLoadsTheNext() {
        Recorder didPresent = new Recorder();
        Recorder didDismiss = new Recorder();
        Recorder clicked = new Recorder();
        Recorder loaded = new Recorder();
        LLIronSourceManager.LLIronSourceSetInterstitialCallbacks(didPresent, didDismiss, clicked, loaded);
        // Available from the Timer load that init started in a_.
        assertTrue(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());

        LLIronSourceManager.LLIronSourceShowInterstitial();
        LLIronSourceManager.LLIronSourceShowInterstitial(); // nothing ready any more: no second show
        idle();
        // A single present: the second show found no interstitial ready.
        assertEquals(Arrays.asList(Arrays.asList(true)), didPresent.calls);
        IronSource.clickShownAd();
        IronSource.closeShownAd();
        idle();
        assertEquals(1, clicked.calls.size());
        assertEquals(1, didDismiss.calls.size());
        assertEquals(1, loaded.calls.size()); // closing starts the next load
        assertTrue(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());

        // asking while nothing is ready answers false and starts a load
        LLIronSourceManager.LLIronSourceShowInterstitial();
        idle();
        IronSource.closeShownAd();
        // Right after the close the next load has not answered yet.
        assertFalse(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());
        idle();
        // loaded went from 1 to 3, so two more loads answered after the one counted above.
        assertEquals(3, loaded.calls.size());
        assertTrue(LLIronSourceManager.LLIronSourceIsInterstitialAvailable());
    }

    @Test
    public void g_offerwallPresentsAndReportsTheTotalOfItsCredits() {
        Recorder credits = new Recorder();
        Recorder didPresent = new Recorder();
        LLIronSourceManager.LLIronSourceSetOfferwallCallbacks(new Recorder(), credits, didPresent);

        LLIronSourceManager.LLIronSourceShowOfferwall();
        idle();
        assertEquals(Arrays.asList(Arrays.asList(true)), didPresent.calls);
        assertTrue(IronSource.completeOffer(50));
        LLIronSourceManager.LLIronSourceReceiveCredits();
        idle();
        // Credits reach the callback only when ReceiveCredits asks for them, as the amount
        // followed by false.
        assertEquals(Arrays.asList(Arrays.asList(50, false)), credits.calls);
        LLIronSourceManager.LLIronSourceReceiveCredits(); // nothing new
        idle();
        assertEquals(1, credits.calls.size());

        IronSource.completeOffer(20);
        IronSource.closeShownAd();
        LLIronSourceManager.LLIronSourceReceiveCredits();
        idle();
        // 70 is the earlier 50 plus the new 20: the callback gets the running total rather than
        // the 20 just earned, and closing the wall first does not stop the query.
        assertEquals(Arrays.asList(70, false), credits.last());
    }

    @Test
    public void h_consentReachesIronSourceAndTheMediatedNetworks() {
        LLIronSourceManager.LLIronSourceSetUserConsent(true);
        assertEquals(Boolean.TRUE, IronSource.getConsent());
        // One consent call reaches IronSource and each mediated network in its own form: AppLovin
        // as a boolean, Tapjoy as "1" or "0", Vungle as an opt-in status.
        assertTrue(AppLovinPrivacySettings.hasUserConsent());
        assertEquals("1", Tapjoy.getUserConsent());
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.getConsentStatus());

        LLIronSourceManager.LLIronSourceSetUserConsent(false);
        assertEquals(Boolean.FALSE, IronSource.getConsent());
        // isUserConsentSet tells an explicit refusal apart from consent never having been given.
        assertTrue(AppLovinPrivacySettings.isUserConsentSet());
        assertFalse(AppLovinPrivacySettings.hasUserConsent());
        assertEquals("0", Tapjoy.getUserConsent());
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
    }

    @Test
    public void i_versionAndIntegrationCheck() {
        assertEquals("6.9.1", LLIronSourceManager.LLIronSourceGetVersion());
        // Cleared first so only this validation's log lines are read.
        ShadowLog.clear();
        LLIronSourceManager.LLIronSourceValidateIntegration();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IntegrationHelper")) {
            lines.add(item.msg);
        }
        // The collected lines serve as the failure message, so a broken check prints what was
        // logged; the first line ends with the activity's class name.
        assertTrue(lines.toString(), lines.get(0).endsWith(LLActivity.class.getName()));
        // Depends on a banner having been loaded by the earlier tests in this run.
        assertTrue(lines.contains("BANNER - INITIALIZED"));
    }

    @Test
    public void j_pauseAndResumeReachIronSource() {
        LLActivity activity = controller.get();
        // The resumed activity reported to IronSource follows the lifecycle: set on resume,
        // cleared on pause.
        assertSame(activity, IronSource.getResumedActivity());
        controller.pause();
        assertNull(IronSource.getResumedActivity());
        controller.resume();
        assertSame(activity, IronSource.getResumedActivity());
    }
}
