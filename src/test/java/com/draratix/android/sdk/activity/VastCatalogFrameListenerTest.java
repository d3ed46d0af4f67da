/*
 * Checks how the catalog-frame listener handles the SDK's answer, using a fresh controller on a
 * new activity for each answer. A complete answer copies the frame string and the trampoline
 * values into the controller. A failed or partial answer sends one error through controller.t,
 * logs the ad id and finishes the activity. A call from another thread throws
 * IllegalStateException and leaves the controller untouched.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draratix.android.sdk.api.data.Ad;
import com.draratix.android.sdk.api.data.Trampoline;
import com.draratix.android.sdk.utility.DraraTixErrorType;
import com.draratix.android.sdk.utility.DraraTixLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The test plays the ad SDK: it owns the controller and answers the catalog-frame request. */
@RunWith(RobolectricTestRunner.class)
public class VastCatalogFrameListenerTest {

    private static DraraTixVastViewController newController() {
        return new DraraTixVastViewController(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Builds a trampoline whose three strings each test varies; the 0.25 is the value assertSetUp
     * expects in controller.M.
     */
    private static Trampoline trampoline(String rewardToken, String viewingId, String token) {
        Trampoline trampoline = new Trampoline();
        trampoline.rewardToken = rewardToken;
        trampoline.viewingId = viewingId;
        trampoline.token = token;
        trampoline.probabilityOfDurationUpdate = 0.25;
        return trampoline;
    }

    /**
     * A successful setup copies the frame and trampoline values, sends nothing through
     * controller.t and keeps the activity open; the reward token itself is not checked here.
     */
    private static void assertSetUp(DraraTixVastViewController controller, String frame) {
        assertEquals(frame, controller.q);
        assertEquals("viewing", controller.K);
        assertEquals("token", controller.L);
        assertEquals(0.25, controller.M, 0);
        assertTrue(controller.t.sent.isEmpty());
        assertFalse(controller.activity.isFinishing());
    }

    @Test
    public void aCompleteAnswerSetsTheAdUp() {
        DraraTixVastViewController controller = newController();
        new VastCatalogFrameListener(controller, new Ad("ad-1"))
                .onComplete(true, "<frame/>", trampoline("reward", "viewing", "token"));
        assertSetUp(controller, "<frame/>");
    }

    @Test
    public void aFailedOrIncompleteAnswerLeavesTheAd() {
        // Each row breaks one condition: a false flag, a null frame, an empty reward token, a null
        // viewing id, an empty token.
        Object[][] answers = {
                {false, "<frame/>", trampoline("reward", "viewing", "token")},
                {true, null, trampoline("reward", "viewing", "token")},
                {true, "<frame/>", trampoline("", "viewing", "token")},
                {true, "<frame/>", trampoline("reward", null, "token")},
                {true, "<frame/>", trampoline("reward", "viewing", "")},
        };
        for (Object[] answer : answers) {
            DraraTixVastViewController controller = newController();
            new VastCatalogFrameListener(controller, new Ad("ad-2"))
                    .onComplete((Boolean) answer[0], (String) answer[1], (Trampoline) answer[2]);

            // Exactly one error per failed answer, sent with the error type, the message and the
            // number 3.
            assertEquals(1, controller.t.sent.size());
            assertEquals(Arrays.asList(DraraTixErrorType.HYPRErrorExitingAd, "Error with call to catalog frame for vast.", 3),
                    Arrays.asList(controller.t.sent.get(0)));
            assertTrue(controller.activity.isFinishing());
            assertNull(controller.q);
            assertNull(controller.K);
        }
        // Every row uses ad-2, so the first log line names it whichever row logged first.
        assertEquals("Error with call to catalog frame for vast with ad id: ad-2",
                ShadowLog.getLogsForTag(DraraTixLog.TAG).get(0).msg);
    }

    @Test
    public void anEmptyFrameStringPasses() {
        DraraTixVastViewController controller = newController();
        // Unlike the empty tokens above, an empty frame string is accepted; only a null frame
        // fails.
        new VastCatalogFrameListener(controller, new Ad("ad-3")).onComplete(true, "", trampoline("reward", "viewing", "token"));
        assertSetUp(controller, "");
    }

    @Test
    public void aCallOffTheMainThreadIsRefused() throws Exception {
        DraraTixVastViewController controller = newController();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                new VastCatalogFrameListener(controller, new Ad("ad-4"))
                        .onComplete(true, "<frame/>", trampoline("reward", "viewing", "token"));
            } catch (Throwable t) {
                error.set(t);
            }
        });
        worker.start();
        worker.join();
        // The thread check throws before the frame is stored.
        assertTrue(error.get() instanceof IllegalStateException);
        assertNull(controller.q);
    }
}
