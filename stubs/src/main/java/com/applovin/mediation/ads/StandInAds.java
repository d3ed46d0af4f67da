// Part of the AppLovin MAX stand-in (an ad SDK, not rebuilt here): the ad info and errors its ads
// report, and the fill decision shared by fullscreen ads and ad views. Every callback goes to the
// main looper, one post each.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.concurrent.atomic.AtomicLong;

final class StandInAds {
    static final String NETWORK_NAME = "StandIn";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong creativeCounter = new AtomicLong();

    private StandInAds() {
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }

    static void postDelayed(Runnable callback, long delayMillis) {
        MAIN.postDelayed(callback, delayMillis);
    }

    static void removeCallbacks(Runnable callback) {
        MAIN.removeCallbacks(callback);
    }

    /** The ad a load of this unit yields, or null when the host has marked the unit as no fill. */
    static Ad fill(String adUnitId, MaxAdFormat format, String placement, long latencyMillis) {
        if (AppLovinSdk.noFillAdUnitIds.contains(adUnitId)) {
            return null;
        }
        double revenue = AppLovinSdk.adUnitRevenues.getOrDefault(adUnitId, AppLovinSdk.DEFAULT_REVENUE);
        return new Ad(adUnitId, format, placement, revenue, "creative-" + creativeCounter.incrementAndGet(), latencyMillis);
    }

    static final class Ad implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final String placement;
        private final double revenue;
        private final String creativeId;
        private final long latencyMillis;

        Ad(String adUnitId, MaxAdFormat format, String placement, double revenue, String creativeId, long latencyMillis) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.placement = placement;
            this.revenue = revenue;
            this.creativeId = creativeId;
            this.latencyMillis = latencyMillis;
        }

        Ad withPlacement(String newPlacement) {
            return new Ad(adUnitId, format, newPlacement, revenue, creativeId, latencyMillis);
        }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public MaxAdFormat getFormat() { return format; }
        @Override public String getNetworkName() { return NETWORK_NAME; }
        @Override public String getPlacement() { return placement; }
        @Override public double getRevenue() { return revenue; }
        @Override public String getCreativeId() { return creativeId; }
        @Override public long getRequestLatencyMillis() { return latencyMillis; }
    }

    static final class Error implements MaxError {
        private final String message;
        private final long latencyMillis;

        Error(String message, long latencyMillis) {
            this.message = message;
            this.latencyMillis = latencyMillis;
        }

        @Override public String getMessage() { return message; }
        @Override public long getRequestLatencyMillis() { return latencyMillis; }
    }
}
