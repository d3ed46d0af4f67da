// Stand-in for AppLovin MAX's reward (an ad SDK, not rebuilt here): the project only receives it.
package com.applovin.mediation;

public interface MaxReward {
}
