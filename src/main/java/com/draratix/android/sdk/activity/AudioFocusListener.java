/*
 * Reacts to audio focus changes for a DraraTixVastViewController on the main thread. When focus is
 * gained in any form, it schedules controller.k to run half a second later, but only if j exists
 * and is not playing. When focus is lost in any form, it calls controller.m at once, but only if j
 * exists and is playing.
 */
package com.draratix.android.sdk.activity;

import android.media.AudioManager;

import com.draratix.android.sdk.utility.Utils;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final DraraTixVastViewController controller;

    AudioFocusListener(DraraTixVastViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        Utils.assertRunningOnMainThread();

        // Focus change codes other than the six listed match no case, so they do nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                if(controller.j != null && !controller.j.isPlaying()) {
                    // Once the runnable is posted, k runs after 500 ms even if j has started
                    // playing by then, because j's state is not checked again.
                    controller.x.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.k();
                        }
                    }, 500);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if(controller.j != null && controller.j.isPlaying()) {
                    controller.m();
                }
                break;
        }
    }
}
