// Stand-in for the draratix ad SDK's ad record (an ad SDK, not rebuilt here): only its id.
package com.draratix.android.sdk.api.data;

public class Ad {
    private final String id;

    public Ad(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
