/*
 * Wraps the IronSource mediation SDK behind static entry points for interstitial, rewarded video,
 * offerwall and banner ads, and nearly all of them forward to one shared instance. Initialization
 * registers the three full-screen listeners, starts the SDK and schedules a first interstitial
 * load on the UI thread, while banners get their own SDK init each time a banner is loaded. SDK
 * listener events set availability flags that the show and query methods read, and they report
 * outcomes through per-event callback proxies that the setter methods fill with caller callbacks.
 * The banner view sits inside a FrameLayout added to the activity's content view, and showing or
 * hiding it changes that container's gravity and the banner's visibility. Activity pause and
 * resume are passed on to the SDK, and activity destroy tears the banner down.
 */
package com.beldavel.LLIronSourceManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.ActivityListenerImpl;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.vungle.warren.Vungle;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields are plain, unsynchronized state shared by the SDK listeners and the static entry points.
 * The banner entry points post their work to the UI thread with runOnUiThread, but the full-screen
 * show, fetch and query methods run on whatever thread calls them.
 */
public class LLIronSourceManager {

    private static final String TAG = LLIronSourceManager.class.getSimpleName();
    /**
     * getVersion returns this fixed string and does not ask the SDK at runtime, so it must be kept
     * in step with the bundled SDK by hand.
     */
    private static final String IRON_SOURCE_SDK_VERSION = "6.9.1";

    // Banner reload time in millisecond
    private static final int BANNER_RELOAD_TIME = 5000;
    // Interstitial load delay in millisecond
    private static final int INTERSTITIAL_LOAD_DELAY = 100;
    /**
     * Order matters: LLIronSourceLoadBanner maps a caller int with values()[n], so 0 is
     * BannerType, 1 LargeBannerType, 2 RectangleType, 3 SmartBannerType and 4 CustomBannerType.
     * Reordering changes that mapping, and an int outside 0..4 throws
     * ArrayIndexOutOfBoundsException inside the posted runnable.
     */
    public enum BannerSize {
        BannerType,
        LargeBannerType,
        RectangleType,
        SmartBannerType,
        CustomBannerType
    }
    /**
     * Mapped from a caller int by ordinal, as BannerSize is: 0 is top center, 1 bottom center, 2
     * top left, 3 top right, 4 bottom left and 5 bottom right.
     */
    public enum BannerPosition {
        AdPositionTop,
        AdPositionBottom,
        AdPositionTopLeft,
        AdPositionTopRight,
        AdPositionBottomLeft,
        AdPositionBottomRight
    }
    /**
     * The JVM initializes this holder class on the first getInstance call, so the manager and the
     * activity handler that its constructor registers are created exactly once.
     * LLActivity.getSelfInstance() must be non-null at that moment.
     */
    private static class Singleton {
        private final static LLIronSourceManager instance = new LLIronSourceManager();

        private static LLIronSourceManager getInstance(){
            return instance;
        }
    }
    private static LLIronSourceManager getInstance(){
        return Singleton.getInstance();
    }
    private BannerSize bannerSize;
    private BannerPosition bannerPosition;
    private ISBannerSize ironSourceBannerSize;
    /**
     * Non-null from the createBanner call in loadBanner until destroyBanner clears it.
     * setBannerActive and destroyBanner test it for null before touching any view.
     */
    private IronSourceBannerLayout banner;
    /**
     * Set true by onBannerAdLoaded and false by onBannerAdLoadFailed.
     * LLIronSourceIsBannerAvailable reads it directly.
     */
    private boolean isBannerAvailable = false;
    /**
     * Remembers the last visibility the caller asked for, even when no banner exists yet.
     * onBannerAdLoaded applies it again, so a show or hide requested before the load finishes
     * takes effect once the banner arrives.
     */
    private boolean isBannerActive = false;
    private FrameLayout bannerContainer = null;
    /**
     * Stored by initialize. loadBanner does nothing until it holds a non-empty value.
     */
    private String appId;
    /**
     * Cleared before a show and on close, show failure or load failure. Set only by
     * onInterstitialAdReady.
     */
    private boolean isInterstitialAvailable;
    private boolean isVideoAvailable;
    private boolean isOfferwallAvailable;
    /**
     * videoStarted is set when a show opens, videoCompleted when the reward arrives, and
     * videoClosedWithoutReward when the ad closes after opening but before any reward. Together
     * they decide what onRewardedVideoAdClosed and onRewardedVideoAdRewarded report.
     */
    private boolean videoStarted;
    private boolean videoCompleted;
    private boolean videoClosedWithoutReward;
    // Init method for IronSource sdk
    private void initialize(String appId) {
        LLCustomDebug.logDebug(TAG, "Initialize");
        this.appId = appId;
        // The listeners are registered before IronSource.init, so events produced during init
        // already reach this class.
        IronSource.setInterstitialListener(interstitialListener);
        IronSource.setRewardedVideoListener(rewardedVideoListener);
        IronSource.setOfferwallListener(offerwallListener);
        IronSource.setAdaptersDebug(false);
        IronSource.shouldTrackNetworkState(getCurrentActivity(), true);
        // Only the interstitial, rewarded video and offerwall units are initialized here. The
        // banner unit is initialized separately in loadBanner.
        IronSource.init(getCurrentActivity(), appId, IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.OFFERWALL);
        // The first interstitial load runs INTERSTITIAL_LOAD_DELAY (100 ms) later on a Timer
        // thread, and it is then posted to the UI thread. Each call to initialize creates its own
        // Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.loadInterstitial();
                    }
                });
            }
        }, INTERSTITIAL_LOAD_DELAY);
    }
    /**
     * Every SDK call and view operation in this class uses this activity, so LLActivity must hold
     * a live instance whenever those calls run.
     */
    private Activity getCurrentActivity() {
        return LLActivity.getSelfInstance();
    }
    private void loadBanner(BannerSize bannerSize, int bannerWidth, int bannerHeight, BannerPosition bannerPosition) {
        // Without an app id from LLIronSourceInit the call returns silently: no banner is created
        // and no callback fires.
        if(this.appId == null || this.appId.isEmpty()){
            return;
        }
        // IronSource.init runs again for the BANNER unit on every load, with the app id stored
        // earlier.
        IronSource.init(getCurrentActivity(), this.appId, IronSource.AD_UNIT.BANNER);
        this.bannerSize = bannerSize;
        this.bannerPosition = bannerPosition;
        // Width and height are used only by CustomBannerType and are passed to ISBannerSize as
        // given, without dp conversion. For example, LLIronSourceLoadBanner(4, 90, 320, 1)
        // produces ISBannerSize(320, 90) and later places it at bottom center.
        switch (this.bannerSize){
            case BannerType:
                ironSourceBannerSize = ISBannerSize.BANNER;
                break;
            case RectangleType:
                ironSourceBannerSize  = ISBannerSize.RECTANGLE;
                break;
            case LargeBannerType:
                ironSourceBannerSize  = ISBannerSize.LARGE;
                break;
            case SmartBannerType:
                ironSourceBannerSize  = ISBannerSize.SMART;
                break;
            case CustomBannerType:
                ironSourceBannerSize  = new ISBannerSize(bannerWidth, bannerHeight);
                break;
        }
        // Size and position already describe the new banner at this point. The old banner and its
        // container are removed first, so at most one banner view stays attached to the content
        // view.
        destroyBanner();
        // instantiate IronSourceBanner object, using the IronSource.createBanner API
        banner = IronSource.createBanner(getCurrentActivity(), ironSourceBannerSize);
        // set the banner listener
        banner.setBannerListener(bannerListener);
        // The container is built when there is none (the destroy above removes any earlier one).
        // At that moment it takes the banner created in this call as its child.
        if(bannerContainer == null) {
            createBannerContainer();
        }
        // load the banner on the screen
        IronSource.loadBanner(banner);
    }
    // Removes the banner container from the screen and destroys the banner
    private void destroyBanner() {
        // Does nothing when there is no banner. Otherwise it detaches the container from the
        // content view it was added to, detaches the banner from its own parent, lets the SDK
        // destroy it and clears both references, so a later loadBanner builds a new container. It
        // is called by loadBanner and by the activity destroy handler.
        if (banner != null) {
            ((FrameLayout)bannerContainer.getParent()).removeView(bannerContainer);
            // Destroy banner reference
            ViewParent parent = banner.getParent();
            // The banner's parent is normally the container. The instanceof check skips the
            // removal when the banner has no ViewGroup parent.
            if(parent instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup)parent;
                viewGroup.removeView(banner);
            }
            IronSource.destroyBanner(banner);
            banner = null;
            bannerContainer = null;
        }
    }
    // converts density independent pixels to pixels
    private int convertDpToPixels(int dp){
        // applyDimension multiplies dp by the display density, and Math.round rounds half up. For
        // example, 50 dp at density 2.0 gives 100 px, and 33 dp at density 1.5 gives 49.5, which
        // rounds to 50 px.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getCurrentActivity().getResources().getDisplayMetrics());
        return Math.round(pixels);
    }
    // Banner layout manipulations
    private void createBannerContainer(){
        // The container is added to the activity's content FrameLayout with full width and wrapped
        // height. It has no gravity until showBannerContainer sets one, so it sits at the top
        // until the banner is shown.
        ViewGroup decorView = (ViewGroup) getCurrentActivity().getWindow().getDecorView();
        FrameLayout rootView = decorView.findViewById(android.R.id.content);
        bannerContainer = new FrameLayout(getCurrentActivity());
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.setLayoutParams(frameLayoutParams);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner must already exist here. loadBanner creates it before it calls this method.
        bannerContainer.addView(banner, 0, params);
        rootView.addView(bannerContainer);
    }

    /**
     * Each of the six constants returns inside the switch. The trailing return repeats the
     * AdPositionTop value and is there only to satisfy the compiler.
     */
    private static int getLayoutGravityForPositionCode(BannerPosition bannerPosition){
        switch (bannerPosition){
            case AdPositionBottom: return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case AdPositionBottomLeft: return Gravity.BOTTOM | Gravity.LEFT;
            case AdPositionBottomRight:  return Gravity.BOTTOM | Gravity.RIGHT;
            case AdPositionTop:  return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case AdPositionTopLeft:  return Gravity.TOP  | Gravity.LEFT;
            case AdPositionTopRight:  return Gravity.TOP  | Gravity.RIGHT;
        }
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
    private void showBannerContainer(BannerPosition position) {
        // Fresh layout params replace the ones set in createBannerContainer, with the gravity
        // taken from the position stored at load time. For example, AdPositionBottomRight gives
        // BOTTOM | RIGHT.
        FrameLayout.LayoutParams smartBannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        smartBannerParams.gravity = getLayoutGravityForPositionCode(position);
        bannerContainer.setLayoutParams(smartBannerParams);
    }
    /**
     * All twelve proxies are created in the constructor and are never reassigned, so the listeners
     * call OnCallback on them whether or not a caller callback has been attached yet.
     */
    private BeldaVelCallbackProxy callbackInterstitialDidPresent;
    private BeldaVelCallbackProxy callbackInterstitialDidDismiss;
    private BeldaVelCallbackProxy callbackInterstitialClicked;
    private BeldaVelCallbackProxy callbackInterstitialLoaded;
    private BeldaVelCallbackProxy callbackVideoDidPresent;
    private BeldaVelCallbackProxy callbackVideoDidClicked;
    private BeldaVelCallbackProxy callbackVideoDidDismiss;
    private BeldaVelCallbackProxy callbackOfferwallIsInitialized;
    private BeldaVelCallbackProxy callbackOfferwallCreditsReceived;
    private BeldaVelCallbackProxy callbackOfferwallDidPresent;
    private BeldaVelCallbackProxy callbackBannerDidLoad;
    private BeldaVelCallbackProxy callbackBannerDidClick;
    /**
     * The handler is added to the LLActivity instance that exists when the singleton is first
     * built. Pause and resume are passed to the SDK with the current activity, and destroy removes
     * and destroys the banner.
     */
    private LLIronSourceManager() {
        LLCustomDebug.logDebug(TAG, "Create LLIronSourceManager");
        LLActivity.getSelfInstance().AddHandler(new ActivityListenerImpl(){
            @Override
            public void onPause() {
                IronSource.onPause(getCurrentActivity());
            }
            @Override
            public void onResume() {
                IronSource.onResume(getCurrentActivity());
            }
            @Override
            public void onDestroy() {
                destroyBanner();
            }
        });
        callbackInterstitialDidPresent = new BeldaVelCallbackProxy();
        callbackInterstitialDidDismiss = new BeldaVelCallbackProxy();
        callbackInterstitialClicked = new BeldaVelCallbackProxy();
        callbackInterstitialLoaded = new BeldaVelCallbackProxy();
        callbackVideoDidPresent = new BeldaVelCallbackProxy();
        callbackVideoDidClicked = new BeldaVelCallbackProxy();
        callbackVideoDidDismiss = new BeldaVelCallbackProxy();
        callbackOfferwallIsInitialized = new BeldaVelCallbackProxy();
        callbackOfferwallCreditsReceived = new BeldaVelCallbackProxy();
        callbackOfferwallDidPresent = new BeldaVelCallbackProxy();
        callbackBannerDidLoad = new BeldaVelCallbackProxy();
        callbackBannerDidClick = new BeldaVelCallbackProxy();
    }
    // *---------------------------------* Callbacks for Interstitial Ad *---------------------------------*
    private InterstitialListener interstitialListener = new InterstitialListener() {
        /**
         * Invoked when Interstitial Ad is closed by the user.
         */
        @Override
        public void onInterstitialAdClosed() {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdClosed");
            // The flag must be cleared before fetchInterstitial, because fetchInterstitial only
            // loads while the flag is false. After clearing it, the next ad starts loading before
            // the dismiss callback runs.
            isInterstitialAvailable = false;
            fetchInterstitial();
            callbackInterstitialDidDismiss.OnCallback();
        }


        /**
         * Invoked when the ad fails to show.
         *
         * @param error - An object which represents the reason of showInterstitial failure.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            // A failed show also reloads and reports DidPresent(false).
            // onInterstitialAdShowSucceeded reports true on the same callback.
            LLCustomDebug.logDebug(TAG, "onInterstitialAdShowFailed " + error);
            isInterstitialAvailable = false;
            fetchInterstitial();
            callbackInterstitialDidPresent.OnCallback(false);
        }

        /**
         * Invoked when the end user clicked on the interstitial ad.
         */
        @Override
        public void onInterstitialAdClicked() {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdClicked");
            callbackInterstitialClicked.OnCallback();
        }


        /**
         * Invoked right before the Interstitial screen is about to open.
         */
        @Override
        public void onInterstitialAdOpened() {

        }


        /**
         * Invoked when the ad was opened and shown successfully.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdShowSucceeded");
            callbackInterstitialDidPresent.OnCallback(true);
        }


        /**
         * Invoked when there is no Interstitial Ad available after calling load Interstitial Ad.
         *
         * @param error - An object which represents the reason of loadInterstitial failure.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdLoadFailed " + error);
            // No reload is scheduled here. The next LLIronSourceFetchInterstitial or
            // LLIronSourceIsInterstitialAvailable call starts a new load.
            isInterstitialAvailable = false;
        }


        /**
         * Invoked when the ad is ready to be shown after load function was called.
         */
        @Override
        public void onInterstitialAdReady() {
            LLCustomDebug.logDebug(TAG, "onInterstitialAdReady");
            // This is the only place the flag becomes true. The Loaded callback fires after the
            // flag is set, so a query made from that callback sees true.
            isInterstitialAvailable = true;
            callbackInterstitialLoaded.OnCallback();
        }
    };

    // *---------------------------------* Callbacks for Video Ad *---------------------------------*
    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        /**
         * Invoked when the RewardedVideo ad view object closes and the user is back in the activity.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdClosed");
            // A reward counts only if this show both opened and granted the reward; one granted
            // after this close is reported when it comes. Both flags are reset so the next show
            // starts from false.
            boolean legalReward = videoCompleted && videoStarted;
            // Example: open, reward, close gives dismiss(true). Open, close, then reward gives
            // dismiss(false) at close, sets this flag, and onRewardedVideoAdRewarded later sends
            // dismiss(true). A close with no reward at all leaves just dismiss(false).
            videoClosedWithoutReward = videoStarted && !videoCompleted;
            videoCompleted = false;
            videoStarted = false;
            callbackVideoDidDismiss.OnCallback(legalReward);
        }


        /**
         * Invoked when the user completed the video and should be rewarded.
         *
         * @param placement - The placement the user completed a video from.
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdRewarded");
            // Read by the next close. A reward that arrives before any open also sets it, but
            // onRewardedVideoAdOpened clears it again.
            videoCompleted = true;
            // The SDK may report the reward after the close; the dismiss then goes out again, rewarded.
            if (videoClosedWithoutReward) {
                videoClosedWithoutReward = false;
                callbackVideoDidDismiss.OnCallback(true);
            }
        }


        /**
         * Invoked when the video ad fails to show.
         *
         * @param error - An object which represents the reason of showRewardedVideo failure.
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdShowFailed " + error);
            // Only DidPresent(false) is reported. isVideoAvailable is left as it is, because
            // onRewardedVideoAvailabilityChanged is the only place that sets it.
            callbackVideoDidPresent.OnCallback(false);
        }


        /**
         * Invoked when the end user clicked on the RewardedVideo ad
         *
         * @param placement - The placement the user click from.
         */
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdClicked");
            callbackVideoDidClicked.OnCallback();
        }


        /**
         * Called after a video has started playing
         */
        @Override
        public void onRewardedVideoAdStarted() {

        }


        /**
         * Called after a video has finished playing
         */
        @Override
        public void onRewardedVideoAdEnded() {

        }


        /**
         * Called after the RewardedVideo ad view has opened
         */
        @Override
        public void onRewardedVideoAdOpened() {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAdOpened");
            // Each opened show starts from a clean state, so flags left over from an earlier show
            // cannot mark this one as rewarded.
            videoStarted = true;
            videoCompleted = false;
            videoClosedWithoutReward = false;
            callbackVideoDidPresent.OnCallback(true);
        }


        /**
         * Invoked when the availability of the ad has changed.
         *
         * @param available - availability
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            LLCustomDebug.logDebug(TAG, "onRewardedVideoAvailabilityChanged = " + available);
            // showVideoAd and LLIronSourceIsVideoAvailable both depend on this SDK-driven value
            // alone.
            isVideoAvailable = available;
        }
    };
  // *---------------------------------* Callbacks for Banner Ad *---------------------------------*
    private BannerListener bannerListener = new BannerListener() {
        /**
         * Called after a banner has been successfully loaded
         */
        @Override
        public void onBannerAdLoaded() {
            LLCustomDebug.logDebug(TAG, "onBannerAdLoaded");
            // After a load, the last requested visibility is applied again. If a show was
            // requested, the container is positioned and the banner made VISIBLE; if a hide was
            // requested, the banner is set to GONE. DidLoad then reports true.
            isBannerAvailable = true;
            setBannerActive(isBannerActive);
            callbackBannerDidLoad.OnCallback(isBannerAvailable);
        }


        /**
         * Called after a banner has attempted to load but failed; retries after a delay
         *
         * @param ironSourceError - The reason for the error
         */
        @Override
        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            LLCustomDebug.logDebug(TAG, "onBannerAdLoadFailed code " + ironSourceError.getErrorCode() + ", message: " + ironSourceError.getErrorMessage());
            // Each failure reports DidLoad(false) at once and schedules one retry
            // BANNER_RELOAD_TIME (5000 ms) later, so retries keep coming every 5 s for as long as
            // loads fail.
            isBannerAvailable = false;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The banner field is read when the task runs, not when it was
                            // scheduled, and the reload is posted to the UI thread.
                            IronSource.loadBanner(banner);
                        }
                    });
                    // Cancelling inside its own task ends this one-shot Timer's thread after the
                    // single run.
                    timer.cancel();

                }
            }, BANNER_RELOAD_TIME);
            callbackBannerDidLoad.OnCallback(isBannerAvailable);
        }


        /**
         * Called after a banner view has been clicked
         */
        @Override
        public void onBannerAdClicked() {
            LLCustomDebug.logDebug(TAG, "onBannerAdClicked");
            callbackBannerDidClick.OnCallback();
        }


        /**
         * Called after a full screen content has been displayed after the user clicked on the banner ad
         */
        @Override
        public void onBannerAdScreenPresented() {
            LLCustomDebug.logDebug(TAG, "onBannerAdScreenPresented");
        }


        /**
         * Called after the full screen content has been dismissed
         */
        @Override
        public void onBannerAdScreenDismissed() {
            LLCustomDebug.logDebug(TAG, "onBannerAdScreenDismissed");
        }


        /**
         * Called when a user would be taken out of the application context
         */
        @Override
        public void onBannerAdLeftApplication() {
        }
    };


    private OfferwallListener offerwallListener = new OfferwallListener() {

        /***
         * Invoked when the method 'getOfferwallCredits' fails to retrieve
         * the user's credit balance info.
         * @param error - An object which represents the reason of 'getOfferwallCredits' failure.
        */
        @Override
        public void onGetOfferwallCreditsFailed(IronSourceError error){
            LLCustomDebug.logDebug(TAG, "onGetOfferwallCreditsFailed: " + error);
        }


        /**
         * Invoked when the user completed the task and the credits
         * are added to the user's balance.
         * @param credits - The credited amount.
         * @param totalCredits - The total credit value
         * @param totalCreditsFlag - Whether only the total credited amount is known
         * @return Boolean - always true, the credits are passed on to the callback
        */
        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag){
            LLCustomDebug.logDebug(TAG, "onOfferwallAdCredited with credits "
                    + credits
                    + ", totalCredits "
                    + totalCredits
                    + ", totalCreditsFlag " + totalCreditsFlag);
            // Only the running total and its flag reach the caller. The per-event credits value
            // appears only in the log.
            callbackOfferwallCreditsReceived.OnCallback(totalCredits, totalCreditsFlag);
            return true;
        }


        /**
         * Invoked when there is a change in the Offerwall availability status.
         * @param available - true when the Offerwall is available
         */
        @Override
        public void onOfferwallAvailable(boolean available){
            LLCustomDebug.logDebug(TAG, "onOfferwallAvailable " + available);
            // The availability change doubles as the initialization callback and carries the same
            // boolean.
            isOfferwallAvailable = available;
            callbackOfferwallIsInitialized.OnCallback(available);
        }


        /**
         * Invoked when the OfferWall fails to show.
         * @param error - An object which represents the reason of showOfferwall failure.
        */
        @Override
        public void onOfferwallShowFailed(IronSourceError error){
            LLCustomDebug.logDebug(TAG, "onOfferwallShowFailed: " + error);
            // The show outcome goes through sendOfferwallPresentCallback, with false here and true
            // from onOfferwallOpened.
            sendOfferwallPresentCallback(false);
        }


        /**
         * Invoked when the user is about to return to the application
         * after closing the offerwall.
        */
        @Override
        public void onOfferwallClosed(){

        }


        /**
         * Invoked when the Offerwall successfully loads for the user.
        */
        @Override
        public void onOfferwallOpened(){
            LLCustomDebug.logDebug(TAG, "onOfferwallOpened");
            sendOfferwallPresentCallback(true);
        }
    };


    // Init method
    public static void LLIronSourceInit(String appId) {
        // The first call to any entry point that uses getInstance also builds the singleton, and
        // with it the activity handler.
        getInstance().initialize(appId);
    }


  // Banner Ad
    public static void LLIronSourceLoadBanner(final int bannerSizeType, final int bannerHeight,
                                              final int bannerWidth, final int bannerPosition) {
        // The height comes before the width in this signature. The int-to-enum conversion runs
        // inside the posted runnable, so a bad index throws on the UI thread, not on the caller's
        // thread.
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().loadBanner(BannerSize.values()[bannerSizeType], bannerWidth, bannerHeight,
                                         BannerPosition.values()[bannerPosition]);
            }
        });
    }
    public static void LLIronSourceShowBanner() {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because it changes view layout and visibility.
                getInstance().setBannerActive(true);
            }
        });
    }
    private void setBannerActive(boolean active){
        // The request is stored before the null check, so a show or hide called before any banner
        // exists is kept and applied by onBannerAdLoaded.
        isBannerActive = active;
        if(banner == null){
            return;
        }
        if(active) {
            LLCustomDebug.logDebug(TAG, "Show banner");
            showBannerContainer(bannerPosition);
            banner.setVisibility(View.VISIBLE);
        }else {
            LLCustomDebug.logDebug(TAG, "Hide banner");
            // Hiding only sets the banner to GONE. The container stays attached until
            // destroyBanner runs.
            banner.setVisibility(View.GONE);
        }
    }
    public static void LLIronSourceHideBanner() {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().setBannerActive(false);
            }
        });
    }
    public static boolean LLIronSourceIsBannerAvailable() {
        // Read directly, without posting to the UI thread, so it returns the last value the banner
        // listener wrote.
        return getInstance().isBannerAvailable;
    }
    public static void LLIronSourceSetBannerCallbacks(final ILLLibSetCallback callbackBannerDidLoad,
                                                      final ILLLibSetCallback callbackBannerDidClick) {
        getInstance().setBannerCallbacks(callbackBannerDidLoad, callbackBannerDidClick);
    }
  //* Video Ad
    public static void LLIronSourceShowVideoAd() {
        // Silently ignored when no video is available: neither the SDK nor any callback is
        // invoked.
        getInstance().showVideoAd();
    }
    public static boolean LLIronSourceIsVideoAvailable() {
        return getInstance().isVideoAvailable();
    }
    public static void LLIronSourceSetVideoCallbacks(final ILLLibSetCallback callbackVideoDidPresent,
                                                     final ILLLibSetCallback callbackVideoDidClicked,
                                                     final ILLLibSetCallback callbackVideoDidDismiss) {
        getInstance().setVideoCallbacks(callbackVideoDidPresent, callbackVideoDidClicked, callbackVideoDidDismiss);
    }
  // * Interstitial Ad
    public static void LLIronSourceShowInterstitial() {
        getInstance().showInterstitial();
    }
    public static void LLIronSourceFetchInterstitial() {
        getInstance().fetchInterstitial();
    }
    public static boolean LLIronSourceIsInterstitialAvailable() {
        // This query may start a load. See isInterstitialAvailable.
        return getInstance().isInterstitialAvailable();
    }
    public static void LLIronSourceSetInterstitialCallbacks(final ILLLibSetCallback callbackInterstitialDidPresent,
                                                            final ILLLibSetCallback callbackInterstitialDidDismiss,
                                                            final ILLLibSetCallback callbackInterstitialClicked,
                                                            final ILLLibSetCallback callbackInterstitialLoaded) {
        getInstance().setInterstitialCallbacks(callbackInterstitialDidPresent,
                                               callbackInterstitialDidDismiss,
                                               callbackInterstitialClicked,
                                               callbackInterstitialLoaded);
    }
  //* Offerwall
    public static void LLIronSourceShowOfferwall() {
        getInstance().showOfferwall();
    }
    public static void LLIronSourceSetOfferwallCallbacks(final ILLLibSetCallback callbackOfferwallIsInitialized,
                                                         final ILLLibSetCallback callbackOfferwallCreditsReceived,
                                                         final ILLLibSetCallback callbackOfferwallDidPresent) {
        getInstance().setOfferwallCallbacks(callbackOfferwallIsInitialized,
                                            callbackOfferwallCreditsReceived,
                                            callbackOfferwallDidPresent);
    }
    public static void LLIronSourceReceiveCredits() {
        // Calls the SDK directly without touching the singleton. The result comes back through
        // onOfferwallAdCredited or onGetOfferwallCreditsFailed.
        IronSource.getOfferwallCredits();
    }
  // * Other
    public static String LLIronSourceGetVersion() {
        return getInstance().getVersion();
    }
    public static void LLIronSourceValidateIntegration() {
        getInstance().validateIntegration();
    }
    public static void LLIronSourceSetUserConsent(boolean isConsent) {
        getInstance().setConsent(isConsent);
    }


    // Utils methods
    private String getVersion() {
        return IRON_SOURCE_SDK_VERSION;
    }
    private void validateIntegration(){
        // Runs IronSource's integration check against the current activity.
        IntegrationHelper.validateIntegration(getCurrentActivity());
    }

 //* Video Ad implementation
    private void showVideoAd() {
        if(isVideoAvailable) {
            IronSource.showRewardedVideo();
        }
    }
    private boolean isVideoAvailable() {
        return isVideoAvailable;
    }
    private void setVideoCallbacks(ILLLibSetCallback callbackVideoDidPresent,
                                  ILLLibSetCallback callbackVideoDidClicked,
                                  ILLLibSetCallback callbackVideoDidDismiss){
        // Each proxy receives the caller's callback with HandlerMode.SaveThread. The other setters
        // below follow the same pattern.
        this.callbackVideoDidPresent.setCallback(callbackVideoDidPresent, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackVideoDidClicked.setCallback(callbackVideoDidClicked, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackVideoDidDismiss.setCallback(callbackVideoDidDismiss, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
 // * Interstitial Ad implementation
    private void showInterstitial() {
        if(isInterstitialAvailable) {
            // The flag is cleared before showing so a second call cannot show the same ad again.
            // The close or show-failed listener then reloads, because the flag is false.
            isInterstitialAvailable = false;
            IronSource.showInterstitial();
        }
    }
    private void fetchInterstitial(){
        // An ad that is already loaded is not loaded again.
        if(!isInterstitialAvailable){
            IronSource.loadInterstitial();
        }
    }
    private boolean isInterstitialAvailable() {
        // A false answer starts a load but is still returned as false, because readiness only
        // changes when onInterstitialAdReady arrives. The caller has to ask again later or wait
        // for the Loaded callback.
        if(!isInterstitialAvailable){
            fetchInterstitial();
        }
        return isInterstitialAvailable;
    }
    private void setInterstitialCallbacks(ILLLibSetCallback callbackInterstitialDidPresent,
                                  ILLLibSetCallback callbackInterstitialDidDismiss,
                                  ILLLibSetCallback callbackInterstitialClicked,
                                  ILLLibSetCallback callbackInterstitialLoaded){
        this.callbackInterstitialDidPresent.setCallback(callbackInterstitialDidPresent, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackInterstitialDidDismiss.setCallback(callbackInterstitialDidDismiss, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackInterstitialClicked.setCallback(callbackInterstitialClicked, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackInterstitialLoaded.setCallback(callbackInterstitialLoaded, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
 //* Offerwall implementation
    private void showOfferwall() {
        // Shows only if the last availability event was true. Otherwise it only logs, and no
        // present callback fires.
        LLCustomDebug.logDebug(TAG, "Show offerwall. Availability: " + isOfferwallAvailable());
        if(isOfferwallAvailable()) {
            IronSource.showOfferwall();
        }
    }
    private boolean isOfferwallAvailable() {
        return isOfferwallAvailable;
    }
    private void setOfferwallCallbacks(ILLLibSetCallback callbackOfferwallIsInitialized,
                              ILLLibSetCallback callbackOfferwallCreditsReceived,
                              ILLLibSetCallback callbackOfferwallDidPresent){
        this.callbackOfferwallIsInitialized.setCallback(callbackOfferwallIsInitialized, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackOfferwallCreditsReceived.setCallback(callbackOfferwallCreditsReceived, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackOfferwallDidPresent.setCallback(callbackOfferwallDidPresent, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
    private void sendOfferwallPresentCallback(boolean result){
        if(callbackOfferwallDidPresent != null){
            callbackOfferwallDidPresent.OnCallback(result);
        }
    }
 //* Common
    private void setBannerCallbacks(ILLLibSetCallback callbackBannerDidLoad,
                                    ILLLibSetCallback callbackBannerDidClick){
        this.callbackBannerDidLoad.setCallback(callbackBannerDidLoad, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        this.callbackBannerDidClick.setCallback(callbackBannerDidClick, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
    private void setConsent(boolean isConsent){
        LLCustomDebug.logDebug(TAG, "setConsent " + isConsent);
        // IronSource consent is set first. Then each optional network class is looked up by name,
        // so this compiles and runs whether or not that network is bundled. Each network has its
        // own try block, so a missing class or method, or a failed invocation, is logged and the
        // remaining networks are still processed.
        IronSource.setConsent(isConsent);
        try {
            @SuppressLint("PrivateApi")
            Class<?> applovin = Class.forName("com.applovin.sdk.AppLovinPrivacySettings");
            Method applovinConsent = applovin.getMethod("setHasUserConsent", boolean.class, Context.class);
            // This and the other static targets ignore the receiver passed to Method.invoke, so
            // passing the Class object works.
            applovinConsent.invoke(applovin, isConsent, getCurrentActivity());
            LLCustomDebug.logDebug(TAG, "Applovin. Consent has been set");
        } catch (Exception e){
            LLCustomDebug.logDebug(TAG, "AppLovin. Consent no set. Cause: " + e);
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> chartboost = Class.forName("com.chartboost.sdk.Chartboost");
            Method chartboostCollection = chartboost.getMethod("restrictDataCollection", Context.class, boolean.class);
            // This method restricts data collection, so the flag is inverted: consent true passes
            // false, and consent false passes true.
            chartboostCollection.invoke(chartboost, getCurrentActivity(), !isConsent);
            LLCustomDebug.logDebug(TAG, "Chartboost. Consent has been set");
        } catch (Exception e){
            LLCustomDebug.logDebug(TAG, "Chartboost. Consent no set. Cause: " + e);
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> tapjoy = Class.forName("com.tapjoy.Tapjoy");
            Method tapjoyConsent = tapjoy.getMethod("setUserConsent", String.class);
            // This target takes consent as a string, "1" for consent and "0" for refusal.
            tapjoyConsent.invoke(tapjoy, isConsent ? "1" : "0");
            LLCustomDebug.logDebug(TAG, "Tapjoy. Consent has been set");
        } catch (Exception e){
            LLCustomDebug.logDebug(TAG, "Tapjoy. Consent no set. Cause: " + e);
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> unity = Class.forName("com.unity3d.ads.metadata.MetaData");
            // Unlike the other targets, this one is an instance method: a metadata object is built
            // with the activity as its context, and then the key is set on that object.
            Object mediationMetaData = unity.getConstructor(Context.class).newInstance(getCurrentActivity());
            Method unityConsent = unity.getMethod("set", String.class, Object.class);
            unityConsent.invoke(mediationMetaData, "gdpr.consent", isConsent);
            LLCustomDebug.logDebug(TAG, "UnityAds. Consent has been set");
        } catch (Exception e){
            LLCustomDebug.logDebug(TAG, "UnityAds. Consent no set. Cause: " + e);
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> vungle = Class.forName("com.vungle.warren.Vungle");
            if(vungle != null) {
                Method vungleConsent = vungle.getMethod("updateConsentStatus", Vungle.Consent.class, String.class);
                // The consent boolean maps to the OPTED_IN or OPTED_OUT enum constant, which is
                // referenced directly through the imported class.
                vungleConsent.invoke(vungle, isConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "");
                LLCustomDebug.logDebug(TAG, "Vungle. Consent has been set");
            } else {
                throw new ClassNotFoundException("com.vungle.warren.Vungle");
            }
        } catch (Exception e){
            LLCustomDebug.logDebug(TAG, "Vungle. Consent no set. Cause: " + e);
        }
    }


}
