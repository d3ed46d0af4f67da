// Stand-in for AppsFlyer's cross-promotion helper (an attribution SDK, not rebuilt here): it records
// impressions and clicks of promoted apps and opens the promoted app's store page on a click.
package com.appsflyer.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossPromotionHelper {
    /** Each impression: {promoted app id, campaign}. */
    public static final List<String[]> impressions = new ArrayList<>();
    /** Each click: {promoted app id, campaign, parameters}. */
    public static final List<Object[]> clicks = new ArrayList<>();

    public static void trackCrossPromoteImpression(Context context, String appId, String campaign) {
        synchronized (impressions) {
            impressions.add(new String[]{appId, campaign});
        }
    }

    public static void trackAndOpenStore(Context context, String appId, String campaign, Map<String, String> parameters) {
        synchronized (clicks) {
            clicks.add(new Object[]{appId, campaign, parameters == null ? null : new HashMap<>(parameters)});
        }
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(store);
        } catch (ActivityNotFoundException e) {
            // no store on this device
        }
    }
}
