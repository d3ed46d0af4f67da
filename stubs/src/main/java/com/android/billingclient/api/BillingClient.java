// Stand-in for Google Play's billing client (a billing service, not rebuilt here): only the response code and
// product type constants the project reads. It sells nothing here.
package com.android.billingclient.api;

public final class BillingClient {
    private BillingClient() {
    }

    public interface BillingResponseCode {
        int OK = 0;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
