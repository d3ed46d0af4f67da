/*
 * Checks the offerwall manager in a fixed sequence that mirrors a game session, with tests sharing
 * static Recorder callbacks along with the manager's and the Tapjoy double's state, so each test's
 * expected counts include what earlier tests recorded. The flow runs registration, an init whose
 * connect answers on the main looper, showing and dismissing the wall, and then earning, querying
 * and spending currency. Tapjoy.setReachable decides whether the double's network calls succeed,
 * and it stays as the last test set it.
 */
package com.beldavel.LLTapjoyManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.tapjoy.Tapjoy;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The manager is a process-wide singleton: the tests run in name order, as the game uses it
 * (callbacks, init, then the offerwall and currency calls), each going on from the state the one before left.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLTapjoyManagerTest {
    /**
     * The placement name given at init; every content request and present answer is checked
     * against it.
     */
    private static final String PLACEMENT = "Offerwall";

    /** One C# callback: the argument lists it was called with. */
    static class Recorder implements ILLLibSetCallback {
        /**
         * Argument lists in call order.
         */
        final List<List<Object>> calls = new ArrayList<>();

        @Override
        public void OnCallback(Object... args) {
            calls.add(Arrays.asList(args));
        }
    }

    // shared by the ordered tests, like the singleton
    static Recorder init = new Recorder();
    static Recorder didPresent = new Recorder();
    static Recorder didDismiss = new Recorder();
    static Recorder earn = new Recorder();
    static Recorder spend = new Recorder();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void register() {
        // Passes whatever the static recorders hold at the time, so after a2_ swaps them the
        // manager reports to the new ones.
        LLTapjoyManager.LLTapjoySetContentForPlacementCallbacks(init, didPresent, didDismiss, earn, spend);
    }

    @Test
    public void a1_initConnectsAndPreloadsTheOfferwall() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        register();

        // Unreachable: init answers false and no content is requested.
        Tapjoy.setReachable(false);
        LLTapjoyManager.LLTapjoyInit("sdk-key", true, PLACEMENT);
        idle();
        assertEquals(List.of(List.of(false)), init.calls);
        assertTrue(Tapjoy.contentRequests.isEmpty());

        Tapjoy.setReachable(true);
        LLTapjoyManager.LLTapjoyInit("sdk-key", true, PLACEMENT);
        assertEquals(1, init.calls.size()); // connect answers later
        idle();
        assertEquals(List.of(List.of(false), List.of(true)), init.calls);
        // the placement name set after connect is the one requested
        assertEquals(List.of(PLACEMENT), Tapjoy.contentRequests);
        assertSame(controller.get(), Tapjoy.getStartedActivity());

        // Pause then stop clears the started activity; the activity itself is not destroyed.
        controller.pause().stop();
        assertNull(Tapjoy.getStartedActivity());
    }

    @Test
    public void a2_registeringCallbacksReplacesAllFive() {
        // Kept to prove that the replaced earn recorder receives nothing.
        Recorder oldEarn = earn;
        init = new Recorder();
        didPresent = new Recorder();
        didDismiss = new Recorder();
        earn = new Recorder();
        spend = new Recorder();
        register();

        // The 5 credited here is the balance the dismiss in a5_ reports.
        Tapjoy.creditCurrency(5);
        idle();
        assertEquals(List.of(List.of(5)), earn.calls);
        assertTrue(oldEarn.calls.isEmpty());
    }

    @Test
    public void a3_consentReachesTapjoyAsOneOrZero() {
        LLTapjoyManager.LLTapjoySetUserConsent(true);
        assertEquals("1", Tapjoy.getUserConsent());
        LLTapjoyManager.LLTapjoySetUserConsent(false);
        assertEquals("0", Tapjoy.getUserConsent());
    }

    @Test
    public void a4_eventsGoToTapjoyCategoryFirst() {
        // The four-argument form carries no value, which reaches Tapjoy as null.
        LLTapjoyManager.LLTapjoyLogEvent("level_won", "progress", "level 3", "hard");
        LLTapjoyManager.LLTapjoyLogEvent("coins_found", "economy", "chest", "", 40);
        assertArrayEquals(new Object[]{"progress", "level_won", "level 3", "hard", null}, Tapjoy.trackedEvents.get(0));
        // Category comes first in each tracked event, then the name and both parameters; the int
        // 40 arrives as the long 40L.
        assertArrayEquals(new Object[]{"economy", "coins_found", "chest", "", 40L}, Tapjoy.trackedEvents.get(1));
    }

    @Test
    public void a5_showPresentsTheWallAndItsDismissReportsTheBalance() {
        LLTapjoyManager.LLTapjoyShowContentForPlacement();
        idle();
        assertEquals(List.of(List.of(PLACEMENT, true)), didPresent.calls);

        assertTrue(Tapjoy.dismissContent());
        idle();
        // Dismissal queries the balance and reports it: the 5 credited in a2_.
        assertEquals(List.of(List.of(5)), didDismiss.calls);
        assertEquals(List.of(PLACEMENT, PLACEMENT), Tapjoy.contentRequests); // reloaded for the next show
    }

    @Test
    public void a6_failedBalanceRequestOnDismissReportsZero() {
        LLTapjoyManager.LLTapjoyShowContentForPlacement();
        idle();
        assertEquals(2, didPresent.calls.size());

        // Unreachable during dismiss, so the balance query fails and 0 is reported; the reload
        // started by this dismiss fails too, which a7_ relies on.
        Tapjoy.setReachable(false);
        assertTrue(Tapjoy.dismissContent());
        idle();
        assertEquals(List.of(List.of(5), List.of(0)), didDismiss.calls);
    }

    @Test
    public void a7_showBeforeContentIsReadyShowsOnceReady() {
        // the reload after the last dismiss failed: nothing is loaded
        Tapjoy.setReachable(true);
        // No present before idle: with nothing loaded, the show waits for content to arrive.
        LLTapjoyManager.LLTapjoyShowContentForPlacement();
        assertEquals(2, didPresent.calls.size());
        idle();
        assertEquals(3, didPresent.calls.size());
        assertEquals(List.of(PLACEMENT, true), didPresent.calls.get(2));

        // the pending show was served once: the next show waits for new content again
        assertTrue(Tapjoy.dismissContent());
        idle();
        assertEquals(3, didPresent.calls.size());
    }

    @Test
    public void a8_spendReportsTheAmountTakenFromTheCachedBalance() {
        // The double's balance becomes 5 + 20 = 25 before the spend.
        Tapjoy.creditCurrency(20);
        idle();
        assertEquals(List.of(List.of(5), List.of(20)), earn.calls);

        int dismissals = didDismiss.calls.size();
        LLTapjoyManager.LLTapjoyGetCurrencyBalance(); // only updates the cache
        idle();
        // The balance query updates the cached balance without sending a dismiss answer.
        assertEquals(dismissals, didDismiss.calls.size());

        LLTapjoyManager.LLTapjoySpendCurrency(10);
        idle();
        assertEquals(List.of(List.of(10)), spend.calls);
        // 25 - 10 = 15 left.
        assertEquals(15, Tapjoy.getBalance());
    }

    @Test
    public void a9_failedSpendReportsZero() {
        // 1000 is more than the 15 held, so the spend fails: it is reported as 0 and the balance
        // is unchanged.
        LLTapjoyManager.LLTapjoySpendCurrency(1000);
        idle();
        assertEquals(List.of(List.of(10), List.of(0)), spend.calls);
        assertEquals(15, Tapjoy.getBalance());
    }

    @Test
    public void b1_spendAfterCurrencyWasEarnedReportsTheAmountSpent() {
        Tapjoy.creditCurrency(7); // no balance query since: the cached balance is still 15
        idle();
        LLTapjoyManager.LLTapjoySpendCurrency(5);
        idle();
        // The balance went 15 + 7 = 22, then 22 - 5 = 17; the callback still gets 5, where the
        // cached 15 minus the new 17 would give -2.
        assertEquals(List.of(List.of(10), List.of(0), List.of(5)), spend.calls);
        assertEquals(17, Tapjoy.getBalance());
    }
}
