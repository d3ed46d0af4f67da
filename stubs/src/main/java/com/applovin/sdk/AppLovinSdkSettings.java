// Stand-in for the AppLovin MAX SDK's settings (an ad SDK, not rebuilt here): it keeps the values set.
package com.applovin.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new ConcurrentHashMap<>();
    private volatile String userIdentifier;

    public void setExtraParameter(String key, String value) {
        if (value == null) {
            extraParameters.remove(key);
        } else {
            extraParameters.put(key, value);
        }
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
