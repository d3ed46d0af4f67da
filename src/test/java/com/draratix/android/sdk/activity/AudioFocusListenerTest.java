/*
 * Checks how the audio focus listener reacts to each focus code by reading
 * controller.j.isPlaying() while the main looper's clock is advanced by hand. Gaining focus posts
 * a start 500 ms later, a transient loss acts during the call, and calls from another thread are
 * rejected.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The test plays the ad SDK: it owns the controller and hands focus changes to the listener. */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusListenerTest {
    private DraraTixVastViewController controller;
    private AudioFocusListener listener;

    @Before
    public void setUp() {
        // A new controller and listener for each test, so controller.j starts out not playing.
        controller = new DraraTixVastViewController(Robolectric.buildActivity(Activity.class).setup().get());
        listener = new AudioFocusListener(controller);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void gainedFocusResumesAPausedPlayerHalfASecondLater() {
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        // 499 ms is one short of the 500 ms delay; the next millisecond starts it.
        idleFor(499);
        assertFalse(controller.j.isPlaying());
        idleFor(1);
        assertTrue(controller.j.isPlaying());
    }

    @Test
    public void lostFocusPausesAPlayingPlayer() {
        controller.j.start();
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // No idle is needed: the loss takes effect during the call.
        assertFalse(controller.j.isPlaying());
    }

    @Test
    public void otherCodesAndAMissingPlayerDoNothing() {
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_NONE);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // A full second, past any delayed start, and still not playing.
        idleFor(1000);
        assertFalse(controller.j.isPlaying());

        // With controller.j gone, both codes must return without throwing, both now and when any
        // posted work runs.
        controller.j = null;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idleFor(1000); // a posted k() would fail on the missing player
    }

    @Test
    public void aCallOffTheMainThreadIsRefused() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            } catch (Throwable t) {
                error.set(t);
            }
        });
        worker.start();
        worker.join();
        // The thread check throws before anything is posted, so a second of looper time starts
        // nothing.
        assertTrue(error.get() instanceof IllegalStateException);
        idleFor(1000);
        assertFalse(controller.j.isPlaying());
    }
}
