// Stand-in for the draratix ad SDK's utilities (an ad SDK, not rebuilt here): the main-thread check.
package com.draratix.android.sdk.utility;

import android.os.Looper;

public final class Utils {
    private Utils() {
    }

    public static void assertRunningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not running on the main thread");
        }
    }
}
