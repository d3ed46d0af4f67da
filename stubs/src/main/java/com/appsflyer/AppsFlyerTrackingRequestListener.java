// Stand-in for AppsFlyer's tracking-request listener (an attribution SDK, not rebuilt here): the outcome
// of startTracking.
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String error);
}
