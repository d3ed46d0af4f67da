// Stand-in for AppsFlyer's purchase-connector class lookup (an attribution SDK, not rebuilt here). The SDK
// looks the failure handler class up by arguments; here the lookup ignores them and always gives this class,
// whose two handlers log the failure.
package com.appsflyer.internal.connector.purcahse;

import android.util.Log;

public final class AFPurchaseConnectorA1y {
    private static final String TAG = "AppsFlyer";

    private AFPurchaseConnectorA1y() {
    }

    public static Object getPriceAmountMicros(int a, char b, int c) {
        return AFPurchaseConnectorA1y.class;
    }

    public static void getPriceCurrencyCode(Throwable error) {
        Log.w(TAG, "Purchase connector failure", error);
    }

    public static void InAppPurchaseEvent(Throwable error) {
        Log.w(TAG, "Purchase connector failure reported", error);
    }
}
