// Stand-in for Tapjoy's placement (an offerwall SDK, not rebuilt here): one named piece of content. A request
// makes the content ready when the service is connected and the placement has a name; a show opens ready
// content once, until the user dismisses it (Tapjoy.dismissContent). Answers come later, on the main looper.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        Tapjoy.contentRequested(name);
        Tapjoy.post(() -> {
            TJError error = null;
            if (!Tapjoy.canServe()) {
                error = new TJError(1, "Not connected");
            } else if (name == null || name.isEmpty()) {
                error = new TJError(2, "No placement name");
            }
            if (error != null) {
                listener.onRequestFailure(this, error);
                return;
            }
            synchronized (this) {
                contentReady = true;
            }
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public void showContent() {
        synchronized (this) {
            if (!contentReady) {
                return;
            }
            contentReady = false;
        }
        Tapjoy.contentShown(this);
        Tapjoy.post(() -> listener.onContentShow(this));
    }
}
