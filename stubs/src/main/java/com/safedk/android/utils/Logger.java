// Stand-in for SafeDK's logger (an ad-monitoring SDK whose call wrappers sit in the project's code, not rebuilt
// here): writes to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
