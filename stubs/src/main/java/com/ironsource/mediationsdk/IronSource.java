// Stand-in for IronSource's mediation SDK (an ad SDK, not rebuilt here): init per ad unit with an app
// key, interstitial, rewarded video, offerwall and banner loading and showing, consent and lifecycle.
// Every event reaches the app's listeners later, posted to the main looper. There is no ad server: a
// load succeeds once its unit is initialised, and the host plays the user and the server through
// clickShownAd, closeShownAd, completeOffer, setBannerLoadFails and setRewardAfterClose.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO,
        OFFERWALL,
        BANNER
    }

    public static final String SDK_VERSION = "6.9.1";
    /** How long a rewarded video plays before the user has earned the reward. */
    public static final long VIDEO_LENGTH_MS = 15000;

    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_FILL = 2;
    public static final int ERROR_NOTHING_TO_SHOW = 3;

    private static final String TAG = "IronSource";
    private static final Placement REWARDED_PLACEMENT = new Placement("DefaultRewardedVideo");

    private static final Set<AD_UNIT> initializedUnits = EnumSet.noneOf(AD_UNIT.class);
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;
    private static boolean adaptersDebug;
    private static boolean trackNetworkState;
    private static Boolean consent;
    private static Activity resumedActivity;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static boolean offerwallAvailable;
    // The full-screen ad on screen (null when none) and a count of shows, so that a video that has
    // been closed does not reward later.
    private static AD_UNIT shownAd;
    private static int showCount;
    private static int offerwallTotalCredits;
    private static int offerwallPendingCredits;
    private static boolean bannerLoadFails;
    // The reward of a video watched to the end comes after its close event, an order the SDK may use.
    private static boolean rewardAfterClose;
    private static boolean videoRewardHeld;

    public static synchronized void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static synchronized void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static synchronized void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static synchronized void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    public static synchronized void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    /** Initialises the given ad units; a unit initialised before is left as it is. */
    public static synchronized void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (appKey == null || appKey.isEmpty()) {
            Log.e(TAG, "init failed: no app key");
            return;
        }
        for (AD_UNIT unit : adUnits) {
            if (!initializedUnits.add(unit)) {
                continue;
            }
            if (adaptersDebug) Log.d(TAG, "init " + unit);
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                rewardedVideoAvailable = true;
                post(() -> {
                    RewardedVideoListener listener = rewardedVideoListener();
                    if (listener != null) listener.onRewardedVideoAvailabilityChanged(true);
                });
            } else if (unit == AD_UNIT.OFFERWALL) {
                offerwallAvailable = true;
                post(() -> {
                    OfferwallListener listener = offerwallListener();
                    if (listener != null) listener.onOfferwallAvailable(true);
                });
            }
        }
    }

    public static synchronized boolean isInitialized(AD_UNIT unit) {
        return initializedUnits.contains(unit);
    }

    public static synchronized void loadInterstitial() {
        if (!initializedUnits.contains(AD_UNIT.INTERSTITIAL)) {
            IronSourceError error = new IronSourceError(ERROR_NOT_INITIALIZED, "Interstitial not initialized");
            post(() -> {
                InterstitialListener listener = interstitialListener();
                if (listener != null) listener.onInterstitialAdLoadFailed(error);
            });
            return;
        }
        interstitialReady = true;
        post(() -> {
            InterstitialListener listener = interstitialListener();
            if (listener != null) listener.onInterstitialAdReady();
        });
    }

    public static synchronized void showInterstitial() {
        if (!interstitialReady || shownAd != null) {
            IronSourceError error = new IronSourceError(ERROR_NOTHING_TO_SHOW, "No interstitial to show");
            post(() -> {
                InterstitialListener listener = interstitialListener();
                if (listener != null) listener.onInterstitialAdShowFailed(error);
            });
            return;
        }
        interstitialReady = false;
        shownAd = AD_UNIT.INTERSTITIAL;
        showCount++;
        post(() -> {
            InterstitialListener listener = interstitialListener();
            if (listener != null) {
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
            }
        });
    }

    /** Opens the video; it plays for VIDEO_LENGTH_MS and then rewards the user, unless closed first. */
    public static synchronized void showRewardedVideo() {
        if (!rewardedVideoAvailable || shownAd != null) {
            IronSourceError error = new IronSourceError(ERROR_NOTHING_TO_SHOW, "No rewarded video to show");
            post(() -> {
                RewardedVideoListener listener = rewardedVideoListener();
                if (listener != null) listener.onRewardedVideoAdShowFailed(error);
            });
            return;
        }
        rewardedVideoAvailable = false;
        shownAd = AD_UNIT.REWARDED_VIDEO;
        final int show = ++showCount;
        post(() -> {
            RewardedVideoListener listener = rewardedVideoListener();
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(false);
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            boolean held;
            synchronized (IronSource.class) {
                if (shownAd != AD_UNIT.REWARDED_VIDEO || showCount != show) {
                    return;
                }
                held = videoRewardHeld = rewardAfterClose;
            }
            RewardedVideoListener listener = rewardedVideoListener();
            if (listener != null) {
                listener.onRewardedVideoAdEnded();
                if (!held) listener.onRewardedVideoAdRewarded(REWARDED_PLACEMENT);
            }
        }, VIDEO_LENGTH_MS);
    }

    public static synchronized void showOfferwall() {
        if (!offerwallAvailable || shownAd != null) {
            IronSourceError error = new IronSourceError(ERROR_NOTHING_TO_SHOW, "Offerwall not available");
            post(() -> {
                OfferwallListener listener = offerwallListener();
                if (listener != null) listener.onOfferwallShowFailed(error);
            });
            return;
        }
        shownAd = AD_UNIT.OFFERWALL;
        showCount++;
        post(() -> {
            OfferwallListener listener = offerwallListener();
            if (listener != null) listener.onOfferwallOpened();
        });
    }

    /**
     * Reports the credits earned since the last report, with the running total; nothing when none
     * are new. Credits the listener does not take (returns false) are reported again next time.
     */
    public static synchronized void getOfferwallCredits() {
        if (!initializedUnits.contains(AD_UNIT.OFFERWALL)) {
            IronSourceError error = new IronSourceError(ERROR_NOT_INITIALIZED, "Offerwall not initialized");
            post(() -> {
                OfferwallListener listener = offerwallListener();
                if (listener != null) listener.onGetOfferwallCreditsFailed(error);
            });
            return;
        }
        final int credits = offerwallPendingCredits;
        final int total = offerwallTotalCredits;
        if (credits == 0) {
            return;
        }
        post(() -> {
            OfferwallListener listener = offerwallListener();
            if (listener != null && listener.onOfferwallAdCredited(credits, total, false)) {
                synchronized (IronSource.class) {
                    offerwallPendingCredits -= credits;
                }
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Loads an ad into the banner; a missing or destroyed banner is only logged. */
    public static synchronized void loadBanner(final IronSourceBannerLayout banner) {
        if (banner == null || banner.destroyed) {
            Log.w(TAG, "loadBanner: no banner, or the banner was destroyed");
            return;
        }
        final IronSourceError error;
        if (!initializedUnits.contains(AD_UNIT.BANNER)) {
            error = new IronSourceError(ERROR_NOT_INITIALIZED, "Banner not initialized");
        } else if (bannerLoadFails) {
            error = new IronSourceError(ERROR_NO_FILL, "No banner fill");
        } else {
            error = null;
        }
        post(() -> {
            BannerListener listener = banner.bannerListener;
            if (banner.destroyed || listener == null) {
                return;
            }
            if (error == null) {
                listener.onBannerAdLoaded();
            } else {
                listener.onBannerAdLoadFailed(error);
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroyed = true;
            banner.bannerListener = null;
        }
    }

    public static synchronized void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static synchronized void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static synchronized void setConsent(boolean given) {
        consent = given;
    }

    // Read back by the host.

    /** The consent last set, or null when none was set. */
    public static synchronized Boolean getConsent() {
        return consent;
    }

    /** The activity that was last resumed and has not been paused since, or null. */
    public static synchronized Activity getResumedActivity() {
        return resumedActivity;
    }

    // The host plays the user and the ad server.

    /** Makes the next banner loads fail (no fill) until set back to false. */
    public static synchronized void setBannerLoadFails(boolean fails) {
        bannerLoadFails = fails;
    }

    public static synchronized void setRewardAfterClose(boolean after) {
        rewardAfterClose = after;
    }

    /** The user taps the full-screen ad on screen, if any. */
    public static synchronized void clickShownAd() {
        if (shownAd == AD_UNIT.INTERSTITIAL) {
            post(() -> {
                InterstitialListener listener = interstitialListener();
                if (listener != null) listener.onInterstitialAdClicked();
            });
        } else if (shownAd == AD_UNIT.REWARDED_VIDEO) {
            post(() -> {
                RewardedVideoListener listener = rewardedVideoListener();
                if (listener != null) listener.onRewardedVideoAdClicked(REWARDED_PLACEMENT);
            });
        }
    }

    /** The user closes the full-screen ad on screen, if any; after a video the next one is ready. */
    public static synchronized void closeShownAd() {
        AD_UNIT closed = shownAd;
        shownAd = null;
        if (closed == AD_UNIT.INTERSTITIAL) {
            post(() -> {
                InterstitialListener listener = interstitialListener();
                if (listener != null) listener.onInterstitialAdClosed();
            });
        } else if (closed == AD_UNIT.REWARDED_VIDEO) {
            rewardedVideoAvailable = true;
            boolean rewardNow = videoRewardHeld;
            videoRewardHeld = false;
            post(() -> {
                RewardedVideoListener listener = rewardedVideoListener();
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                    if (rewardNow) listener.onRewardedVideoAdRewarded(REWARDED_PLACEMENT);
                    listener.onRewardedVideoAvailabilityChanged(true);
                }
            });
        } else if (closed == AD_UNIT.OFFERWALL) {
            post(() -> {
                OfferwallListener listener = offerwallListener();
                if (listener != null) listener.onOfferwallClosed();
            });
        }
    }

    /** The user completes an offer on the offerwall on screen, earning credits; false when none is shown. */
    public static synchronized boolean completeOffer(int credits) {
        if (shownAd != AD_UNIT.OFFERWALL) {
            return false;
        }
        offerwallPendingCredits += credits;
        offerwallTotalCredits += credits;
        return true;
    }

    private static synchronized InterstitialListener interstitialListener() {
        return interstitialListener;
    }

    private static synchronized RewardedVideoListener rewardedVideoListener() {
        return rewardedVideoListener;
    }

    private static synchronized OfferwallListener offerwallListener() {
        return offerwallListener;
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
