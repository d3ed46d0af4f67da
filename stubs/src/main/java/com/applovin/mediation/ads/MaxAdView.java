// Stand-in for AppLovin MAX's banner/MREC view (an ad SDK, not rebuilt here): a FrameLayout built
// with the context saved by AppLovinSdk.getInstance. A load posts loaded then revenue (and a click
// when the host's user taps ads), or load failed for a no-fill unit; while auto refresh is on, a
// filled view loads again every 30 seconds. destroy drops the listeners and stops refreshing.
package com.applovin.mediation.ads;

import android.os.SystemClock;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaxAdView extends FrameLayout {
    public static final long REFRESH_INTERVAL_MILLIS = 30_000;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final MaxAdViewConfiguration configuration;
    private final Map<String, String> extraParameters = new ConcurrentHashMap<>();
    private final Map<String, Object> localExtraParameters = new ConcurrentHashMap<>();
    private final Runnable refresh = this::loadAd;
    private volatile MaxAdViewAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile String placement;
    private volatile String customData;
    private volatile boolean autoRefresh = true;
    private volatile boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat format, MaxAdViewConfiguration configuration) {
        super(AppLovinSdk.getSavedContext());
        this.adUnitId = adUnitId;
        this.format = format;
        this.configuration = configuration;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getCustomData() {
        return customData;
    }

    public void setExtraParameter(String key, String value) {
        if (value == null) extraParameters.remove(key); else extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        if (value == null) localExtraParameters.remove(key); else localExtraParameters.put(key, value);
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public Map<String, Object> getLocalExtraParameters() {
        return localExtraParameters;
    }

    public MaxAdViewConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isAutoRefreshEnabled() {
        return autoRefresh;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * This stub's load never reads the configuration or the extra parameters, while the AppLovin
     * SDK applies them to the ad it requests.
     */
    public void loadAd() {
        if (destroyed) return;
        StandInAds.removeCallbacks(refresh);
        long start = SystemClock.uptimeMillis();
        StandInAds.post(() -> {
            if (destroyed) return;
            long latency = SystemClock.uptimeMillis() - start;
            StandInAds.Ad ad = StandInAds.fill(adUnitId, format, placement, latency);
            if (ad == null) {
                MaxAdViewAdListener l = listener;
                if (l != null) l.onAdLoadFailed(adUnitId, new StandInAds.Error("No fill", latency));
                return;
            }
            MaxAdViewAdListener l = listener;
            if (l != null) l.onAdLoaded(ad);
            StandInAds.post(() -> { MaxAdRevenueListener r = revenueListener; if (r != null) r.onAdRevenuePaid(ad); });
            if (AppLovinSdk.userClicksAds) {
                StandInAds.post(() -> { MaxAdViewAdListener c = listener; if (c != null) c.onAdClicked(ad); });
            }
            if (autoRefresh) StandInAds.postDelayed(refresh, REFRESH_INTERVAL_MILLIS);
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        StandInAds.removeCallbacks(refresh);
        if (!destroyed) StandInAds.postDelayed(refresh, REFRESH_INTERVAL_MILLIS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        StandInAds.removeCallbacks(refresh);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        StandInAds.removeCallbacks(refresh);
    }
}
