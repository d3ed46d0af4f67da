// Stand-in for AppLovin's privacy settings (an ad SDK, not rebuilt here): it keeps the consent and
// do-not-sell flags that the app hands it, so they can be read back.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;
    private static Boolean doNotSell;

    public static synchronized void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        setHasUserConsent(consent);
    }

    public static synchronized boolean hasUserConsent() {
        return hasUserConsent != null && hasUserConsent;
    }

    public static synchronized boolean isUserConsentSet() {
        return hasUserConsent != null;
    }

    public static synchronized void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static synchronized boolean isDoNotSell() {
        return doNotSell != null && doNotSell;
    }
}
