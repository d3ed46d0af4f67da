// Stand-in for Tapjoy's connect listener (an offerwall SDK, not rebuilt here): the answer to Tapjoy.connect.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
