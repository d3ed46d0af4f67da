// Stand-in for Vungle's SDK entry point (an ad network mediated by IronSource, not rebuilt here): it
// keeps the consent status and its message version that the app hands it, so they can be read back.
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static Consent consentStatus;
    private static String consentMessageVersion;

    public static synchronized void updateConsentStatus(Consent status, String messageVersion) {
        consentStatus = status;
        consentMessageVersion = messageVersion;
    }

    public static synchronized Consent getConsentStatus() {
        return consentStatus;
    }

    public static synchronized String getConsentMessageVersion() {
        return consentMessageVersion;
    }
}
