// Stand-in for the draratix ad SDK's logger (an ad SDK, not rebuilt here): error lines to android.util.Log.
package com.draratix.android.sdk.utility;

import android.util.Log;

public final class DraraTixLog {
    public static final String TAG = "DraraTix";

    private DraraTixLog() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
