// Stand-in for AppsFlyer's one-time purchase event (an attribution SDK, not rebuilt here): a value record.
package com.appsflyer.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class InAppPurchaseEvent {
    public final List<String> skus;
    public final String purchaseToken;
    public final Store store;
    public final String priceCurrencyCode;
    public final String packageName;
    public final long priceAmountMicros;
    public final long originalPriceAmountMicros;
    public final int quantity;

    public InAppPurchaseEvent(List<String> skus, String purchaseToken, Store store, String priceCurrencyCode,
                              String packageName, long priceAmountMicros, long originalPriceAmountMicros, int quantity) {
        this.skus = skus == null ? null : new ArrayList<>(skus);
        this.purchaseToken = purchaseToken;
        this.store = store;
        this.priceCurrencyCode = priceCurrencyCode;
        this.packageName = packageName;
        this.priceAmountMicros = priceAmountMicros;
        this.originalPriceAmountMicros = originalPriceAmountMicros;
        this.quantity = quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InAppPurchaseEvent)) {
            return false;
        }
        InAppPurchaseEvent e = (InAppPurchaseEvent) o;
        return Objects.equals(skus, e.skus) && Objects.equals(purchaseToken, e.purchaseToken) && store == e.store
                && Objects.equals(priceCurrencyCode, e.priceCurrencyCode) && Objects.equals(packageName, e.packageName)
                && priceAmountMicros == e.priceAmountMicros && originalPriceAmountMicros == e.originalPriceAmountMicros
                && quantity == e.quantity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(skus, purchaseToken, store, priceCurrencyCode, packageName, priceAmountMicros,
                originalPriceAmountMicros, quantity);
    }

    @Override
    public String toString() {
        return "InAppPurchaseEvent(" + skus + ", " + purchaseToken + ", " + store + ", " + priceCurrencyCode + ", "
                + packageName + ", " + priceAmountMicros + ", " + originalPriceAmountMicros + ", " + quantity + ")";
    }
}
