// Stand-in for AppLovin MAX's banner/MREC listener (an ad SDK, not rebuilt here).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
