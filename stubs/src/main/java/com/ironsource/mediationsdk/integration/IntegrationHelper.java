// Stand-in for IronSource's integration check (an ad SDK, not rebuilt here): it logs, under the tag
// "IntegrationHelper", the SDK version, the activity it was given and which ad units are initialised.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    public static void validateIntegration(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Integration check failed: no activity");
            return;
        }
        Log.i(TAG, "SDK version " + IronSource.SDK_VERSION + ", activity " + activity.getClass().getName());
        for (IronSource.AD_UNIT unit : IronSource.AD_UNIT.values()) {
            Log.i(TAG, unit + (IronSource.isInitialized(unit) ? " - INITIALIZED" : " - NOT INITIALIZED"));
        }
    }
}
