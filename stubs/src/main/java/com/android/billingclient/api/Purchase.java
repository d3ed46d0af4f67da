// Stand-in for Google Play billing's purchase record (a billing service, not rebuilt here): the values the
// project reads, compared by value. The host builds the records; nothing here makes a purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Purchase {
    private final ArrayList<String> skus;
    private final String purchaseToken;
    private final String packageName;
    private final int quantity;

    public Purchase(List<String> skus, String purchaseToken, String packageName, int quantity) {
        this.skus = new ArrayList<>(skus);
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.quantity = quantity;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Purchase)) {
            return false;
        }
        Purchase p = (Purchase) o;
        return skus.equals(p.skus) && Objects.equals(purchaseToken, p.purchaseToken)
                && Objects.equals(packageName, p.packageName) && quantity == p.quantity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(skus, purchaseToken, packageName, quantity);
    }
}
