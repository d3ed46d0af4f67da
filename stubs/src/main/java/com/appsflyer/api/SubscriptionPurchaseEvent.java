// Stand-in for AppsFlyer's subscription purchase event (an attribution SDK, not rebuilt here): a value record.
package com.appsflyer.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SubscriptionPurchaseEvent {
    public final List<String> skus;
    public final String purchaseToken;
    public final Store store;

    public SubscriptionPurchaseEvent(List<String> skus, String purchaseToken, Store store) {
        this.skus = skus == null ? null : new ArrayList<>(skus);
        this.purchaseToken = purchaseToken;
        this.store = store;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubscriptionPurchaseEvent)) {
            return false;
        }
        SubscriptionPurchaseEvent e = (SubscriptionPurchaseEvent) o;
        return Objects.equals(skus, e.skus) && Objects.equals(purchaseToken, e.purchaseToken) && store == e.store;
    }

    @Override
    public int hashCode() {
        return Objects.hash(skus, purchaseToken, store);
    }

    @Override
    public String toString() {
        return "SubscriptionPurchaseEvent(" + skus + ", " + purchaseToken + ", " + store + ")";
    }
}
