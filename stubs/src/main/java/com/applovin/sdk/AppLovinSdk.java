// Stand-in for the AppLovin MAX SDK (an ad SDK, not rebuilt here): one instance per process that
// keeps the app context, initializes asynchronously (the callback is posted to the main looper) and
// holds the SDK-wide settings. The static fields at the end are the host's side: they say which ad
// units have no fill, what each unit's ad earns, and whether the user taps the ads shown.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile AppLovinSdkConfiguration configuration;
    private volatile String sdkKey;
    private volatile List<String> adUnitIds;
    private volatile int mediationDebuggerShowCount;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    /** The context saved by {@link #getInstance(Context)}; ad views are built with it. */
    public static synchronized Context getSavedContext() {
        if (instance == null) {
            throw new IllegalStateException("AppLovinSdk.getInstance(Context) was not called");
        }
        return instance.context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration initConfiguration, SdkInitializationListener listener) {
        if (initConfiguration.getSdkKey() == null || initConfiguration.getSdkKey().isEmpty()) {
            throw new IllegalArgumentException("No SDK key given");
        }
        sdkKey = initConfiguration.getSdkKey();
        adUnitIds = initConfiguration.getAdUnitIds();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configuration == null) {
                configuration = new AppLovinSdkConfiguration(
                        countryCode, AppLovinSdkConfiguration.ConsentFlowUserGeography.UNKNOWN);
            }
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    /** Null until initialization has finished. */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /** The debugger is a screen of the real SDK; here each call is counted. */
    public void showMediationDebugger() {
        mediationDebuggerShowCount++;
    }

    public int getMediationDebuggerShowCount() {
        return mediationDebuggerShowCount;
    }

    // ---- host side ----

    /** The country the SDK reports after initialization. */
    public static volatile String countryCode = "US";

    /** Ad units that answer every load with "No fill". */
    public static final Set<String> noFillAdUnitIds = ConcurrentHashMap.newKeySet();

    /** Revenue (USD per impression) of each unit's ads; others earn {@link #DEFAULT_REVENUE}. */
    public static final Map<String, Double> adUnitRevenues = new ConcurrentHashMap<>();

    public static final double DEFAULT_REVENUE = 0.001;

    /** When true, the user taps each ad while it is shown. */
    public static volatile boolean userClicksAds;
}
