// Stand-in for IronSource's offerwall listener (an ad SDK, not rebuilt here): availability, show and
// credit events of the offerwall unit, delivered on the main looper.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(IronSourceError error);

    /** Returns true when the app has taken the credits; otherwise they are offered again. */
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(IronSourceError error);

    void onOfferwallClosed();
}
