// Stand-in for AppsFlyer's logger (an attribution SDK, not rebuilt here): its lines go to android.util.Log.
package com.appsflyer;

import android.util.Log;

public final class AFLogger {
    public static final String TAG = "AppsFlyer";

    private AFLogger() {
    }

    public static void afDebugLog(String message) {
        Log.d(TAG, message);
    }

    public static void afWarnLog(String message) {
        Log.w(TAG, message);
    }

    public static void afErrorLog(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** The flag of this form is taken and not used here. */
    public static void afErrorLog(String message, Throwable error, boolean flag) {
        afErrorLog(message, error);
    }
}
