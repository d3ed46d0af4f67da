// Stand-in for AppsFlyer's purchase-validation listener (an attribution SDK, not rebuilt here): the outcome
// of validateAndTrackInAppPurchase.
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
