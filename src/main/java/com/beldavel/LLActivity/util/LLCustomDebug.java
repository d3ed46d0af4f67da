package com.beldavel.LLActivity.util;

import android.util.Log;

/**
 * Debug output of the plug-in managers.
 */
public class LLCustomDebug {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
