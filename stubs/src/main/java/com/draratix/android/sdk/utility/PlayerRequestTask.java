// Stand-in for the draratix ad SDK's player request (an ad SDK, not rebuilt here): only the listener that
// receives its outcome.
package com.draratix.android.sdk.utility;

import com.draratix.android.sdk.api.data.Trampoline;

public final class PlayerRequestTask {
    private PlayerRequestTask() {
    }

    public interface PlayerRequestTaskListener {
        void onComplete(boolean success, String catalogFrame, Trampoline trampoline);
    }
}
