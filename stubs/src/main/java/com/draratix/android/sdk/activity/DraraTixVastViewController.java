// Stand-in for the draratix ad SDK's VAST video controller (an ad SDK, not rebuilt here): it holds the
// video player, a main-looper handler, the client-error sender and the catalog-frame values that the SDK's
// listeners in this package read and write; k() starts the player, m() pauses it, l() leaves the ad.
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import com.draratix.android.sdk.utility.DraraTixErrorType;

import java.util.ArrayList;
import java.util.List;

public class DraraTixVastViewController {
    /** Sends the ad's client errors; here it keeps them. */
    public static class ClientErrorSender {
        /** Each error sent: {type, message, code}. */
        public final List<Object[]> sent = new ArrayList<>();

        public void sendClientError(DraraTixErrorType type, String message, int code) {
            sent.add(new Object[]{type, message, code});
        }
    }

    final Activity activity;
    VideoView j;
    final Handler x = new Handler(Looper.getMainLooper());
    final ClientErrorSender t = new ClientErrorSender();
    String q;
    String K;
    String L;
    double M;

    public DraraTixVastViewController(Activity activity) {
        this.activity = activity;
        this.j = new VideoView(activity);
    }

    void k() {
        j.start();
    }

    void m() {
        j.pause();
    }

    void l() {
        activity.finish();
    }
}
