// Stand-in for the draratix ad SDK's trampoline record (an ad SDK, not rebuilt here): the values a VAST ad
// needs from the ad server's answer.
package com.draratix.android.sdk.api.data;

public class Trampoline {
    public String rewardToken;
    public String viewingId;
    public String token;
    public double probabilityOfDurationUpdate;
}
