// Stand-in for AppLovin MAX's rewarded ad (an ad SDK, not rebuilt here): one instance per ad unit;
// a show rewards the user before the ad is hidden. See FullscreenAd.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new ConcurrentHashMap<>();
    private static final MaxReward REWARD = new MaxReward() { };

    private volatile MaxRewardedAdListener rewardedListener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        rewardedListener = listener;
        setAdListener(listener);
    }

    @Override
    void onShown(StandInAds.Ad shown) {
        StandInAds.post(() -> {
            MaxRewardedAdListener l = rewardedListener;
            if (l != null) l.onUserRewarded(shown, REWARD);
        });
    }
}
