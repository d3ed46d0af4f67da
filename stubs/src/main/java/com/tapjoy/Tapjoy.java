// Stand-in for Tapjoy (an offerwall SDK with a managed virtual currency, not rebuilt here): it connects when
// given a key, serves offerwall placements, keeps one int balance that the host credits (creditCurrency) and
// the app spends, and keeps the consent and the events it receives. Its answers come later, on the main
// looper, as the real service's do. The host plays the service and the user: setReachable(false) makes
// connect, content and currency requests fail; dismissContent() closes the content on show.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Tapjoy {
    static final String CURRENCY_NAME = "currency";

    /** Each tracked event: {category, name, parameter1, parameter2, value (a Long, or null)}. */
    public static final List<Object[]> trackedEvents = new ArrayList<>();
    /** The placement name of each content request, in order. */
    public static final List<String> contentRequests = new ArrayList<>();

    private static boolean reachable = true;
    private static boolean connected;
    private static int balance;
    private static String userConsent;
    private static Activity startedActivity;
    private static TJEarnedCurrencyListener earnedCurrencyListener;
    private static TJPlacement shownPlacement;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        post(() -> {
            boolean success;
            synchronized (Tapjoy.class) {
                connected = reachable && sdkKey != null && !sdkKey.isEmpty();
                success = connected;
            }
            if (success) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static synchronized void onActivityStart(Activity activity) {
        startedActivity = activity;
    }

    public static synchronized void onActivityStop(Activity activity) {
        if (startedActivity == activity) {
            startedActivity = null;
        }
    }

    public static synchronized void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static synchronized void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        synchronized (trackedEvents) {
            trackedEvents.add(new Object[]{category, name, parameter1, parameter2, null});
        }
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        synchronized (trackedEvents) {
            trackedEvents.add(new Object[]{category, name, parameter1, parameter2, value});
        }
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        post(() -> {
            String error = null;
            int left;
            synchronized (Tapjoy.class) {
                if (!canServe()) {
                    error = "Not connected";
                } else if (amount < 0 || amount > balance) {
                    error = "Balance too low for " + amount;
                } else {
                    balance -= amount;
                }
                left = balance;
            }
            if (error == null) {
                listener.onSpendCurrencyResponse(CURRENCY_NAME, left);
            } else {
                listener.onSpendCurrencyResponseFailure(error);
            }
        });
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> {
            boolean served;
            int current;
            synchronized (Tapjoy.class) {
                served = canServe();
                current = balance;
            }
            if (served) {
                listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, current);
            } else {
                listener.onGetCurrencyBalanceResponseFailure("Not connected");
            }
        });
    }

    // ---- the host's side: the service and the user ----

    public static synchronized void setReachable(boolean isReachable) {
        reachable = isReachable;
    }

    /** The service credits the user's balance (an offer completed) and tells the earned-currency listener. */
    public static void creditCurrency(int amount) {
        TJEarnedCurrencyListener listener;
        synchronized (Tapjoy.class) {
            balance += amount;
            listener = earnedCurrencyListener;
        }
        if (listener != null) {
            post(() -> listener.onEarnedCurrency(CURRENCY_NAME, amount));
        }
    }

    /** The user closes the content on show; false when none is on show. */
    public static boolean dismissContent() {
        TJPlacement placement;
        synchronized (Tapjoy.class) {
            placement = shownPlacement;
            shownPlacement = null;
        }
        if (placement == null) {
            return false;
        }
        post(() -> placement.listener.onContentDismiss(placement));
        return true;
    }

    public static synchronized int getBalance() {
        return balance;
    }

    public static synchronized String getUserConsent() {
        return userConsent;
    }

    public static synchronized Activity getStartedActivity() {
        return startedActivity;
    }

    // ---- shared with TJPlacement ----

    static synchronized boolean canServe() {
        return reachable && connected;
    }

    static void contentRequested(String placementName) {
        synchronized (contentRequests) {
            contentRequests.add(placementName);
        }
    }

    static synchronized void contentShown(TJPlacement placement) {
        shownPlacement = placement;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
