// Stand-in for AppLovin MAX's ad info (an ad SDK, not rebuilt here): what a load or show reports.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getPlacement();

    double getRevenue();

    String getCreativeId();

    long getRequestLatencyMillis();
}
