// Part of the AppLovin MAX stand-in (an ad SDK, not rebuilt here): what interstitial and rewarded
// ads share. A load fills unless the host marked the unit as no fill; a show of a ready ad posts
// displayed, (clicked when the host's user taps ads), revenue, (rewarded), hidden, and uses the ad up.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.SystemClock;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FullscreenAd {
    private static final Map<String, FullscreenAd> latestByAdUnit = new ConcurrentHashMap<>();

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new ConcurrentHashMap<>();
    private final Map<String, Object> localExtraParameters = new ConcurrentHashMap<>();
    private volatile MaxAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile StandInAds.Ad loadedAd;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        latestByAdUnit.put(adUnitId, this);
    }

    /** Host side: the ad last created for this unit, or null. */
    public static FullscreenAd forAdUnit(String adUnitId) {
        return latestByAdUnit.get(adUnitId);
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        if (value == null) {
            extraParameters.remove(key);
        } else {
            extraParameters.put(key, value);
        }
    }

    public void setLocalExtraParameter(String key, Object value) {
        if (value == null) {
            localExtraParameters.remove(key);
        } else {
            localExtraParameters.put(key, value);
        }
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public Map<String, Object> getLocalExtraParameters() {
        return localExtraParameters;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /** Drops the listeners and the loaded ad; the instance shows nothing more. */
    public void destroy() {
        listener = null;
        revenueListener = null;
        loadedAd = null;
    }

    public void loadAd() {
        long start = SystemClock.uptimeMillis();
        StandInAds.post(() -> {
            long latency = SystemClock.uptimeMillis() - start;
            StandInAds.Ad ad = StandInAds.fill(adUnitId, format, null, latency);
            MaxAdListener l = listener;
            if (ad == null) {
                if (l != null) l.onAdLoadFailed(adUnitId, new StandInAds.Error("No fill", latency));
                return;
            }
            loadedAd = ad;
            if (l != null) l.onAdLoaded(ad);
        });
    }

    public void showAd(String placement, String customData, Activity activity) {
        StandInAds.Ad ad = loadedAd;
        loadedAd = null;
        if (ad == null || activity == null) {
            StandInAds.Ad notShown = new StandInAds.Ad(adUnitId, format, placement, 0.0, null, 0);
            StandInAds.post(() -> {
                MaxAdListener l = listener;
                if (l != null) l.onAdDisplayFailed(notShown, new StandInAds.Error(ad == null ? "Ad not ready" : "No activity", 0));
            });
            return;
        }
        StandInAds.Ad shown = ad.withPlacement(placement);
        StandInAds.post(() -> { MaxAdListener l = listener; if (l != null) l.onAdDisplayed(shown); });
        if (AppLovinSdk.userClicksAds) {
            StandInAds.post(() -> { MaxAdListener l = listener; if (l != null) l.onAdClicked(shown); });
        }
        StandInAds.post(() -> { MaxAdRevenueListener r = revenueListener; if (r != null) r.onAdRevenuePaid(shown); });
        onShown(shown);
        StandInAds.post(() -> { MaxAdListener l = listener; if (l != null) l.onAdHidden(shown); });
    }

    /** Posts what a format adds between the revenue and the hide. */
    void onShown(StandInAds.Ad shown) {
    }

    MaxAdListener listener() {
        return listener;
    }
}
