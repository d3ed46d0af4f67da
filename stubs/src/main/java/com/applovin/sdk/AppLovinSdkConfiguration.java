// Stand-in for the AppLovin MAX SDK's configuration (an ad SDK, not rebuilt here): what
// initialization reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }

    private final String countryCode;
    private final ConsentFlowUserGeography consentFlowUserGeography;

    AppLovinSdkConfiguration(String countryCode, ConsentFlowUserGeography consentFlowUserGeography) {
        this.countryCode = countryCode;
        this.consentFlowUserGeography = consentFlowUserGeography;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return consentFlowUserGeography;
    }
}
