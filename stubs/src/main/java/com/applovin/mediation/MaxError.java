// Stand-in for AppLovin MAX's error info (an ad SDK, not rebuilt here).
package com.applovin.mediation;

public interface MaxError {
    String getMessage();

    long getRequestLatencyMillis();
}
