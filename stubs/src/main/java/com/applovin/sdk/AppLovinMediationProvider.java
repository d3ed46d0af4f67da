// Stand-in for the AppLovin SDK's mediation provider names (an ad SDK, not rebuilt here).
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
