// Stand-in for IronSource's ad placement (an ad SDK, not rebuilt here): the named placement that a
// rewarded video was shown and rewarded from.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement name: " + placementName;
    }
}
