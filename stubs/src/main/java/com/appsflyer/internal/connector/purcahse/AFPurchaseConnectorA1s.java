// Stand-in for AppsFlyer's purchase connector (an attribution SDK, not rebuilt here): only the listener
// interface that receives the purchase events built by the project's billing listener.
package com.appsflyer.internal.connector.purcahse;

import com.appsflyer.api.InAppPurchaseEvent;
import com.appsflyer.api.SubscriptionPurchaseEvent;

import java.util.List;

public final class AFPurchaseConnectorA1s {
    private AFPurchaseConnectorA1s() {
    }

    public interface AFPurchaseConnectorA1w {
        void getOriginalPriceAmountMicros(List<SubscriptionPurchaseEvent> activeSubscriptions);

        void getPriceCurrencyCode(List<SubscriptionPurchaseEvent> subscriptions);

        void InAppPurchaseEvent(List<InAppPurchaseEvent> purchases);
    }
}
