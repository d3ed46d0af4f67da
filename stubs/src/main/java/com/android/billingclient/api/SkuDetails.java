// Stand-in for Google Play billing's product details (a billing service, not rebuilt here): the values the
// project reads.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;
    private final long originalPriceAmountMicros;

    /**
     * This takes each value directly, whereas Play Billing's SkuDetails is constructed from a JSON
     * string.
     */
    public SkuDetails(String sku, String type, String priceCurrencyCode, long priceAmountMicros,
                      long originalPriceAmountMicros) {
        this.sku = sku;
        this.type = type;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }
}
