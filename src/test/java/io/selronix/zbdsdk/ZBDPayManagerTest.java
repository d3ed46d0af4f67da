/*
 * Exercises the ZBD payment sheet against a local ZBD API server. The sheet loads price and
 * balance, checks the amount against balance and spendable limit, asks for biometric
 * authentication, then sends a debit. Each test starts a fresh server with a BTC price of 50000.00
 * USD and user u1 holding 500_000 msat, 300_000 of them spendable, and points the static
 * ZBDPayManager.apiBaseUrl at it. Helpers show a sheet and wait until its labels are filled, tap
 * Pay, and run the main looper until a condition holds, because the sheet's requests finish on
 * other threads.
 */
package io.selronix.zbdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldavel.LLActivity.LLActivity;

import io.selronix.api.ZBDApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZBDPayManagerTest {
    private ZBDApiServer api;
    private LLActivity activity;
    /**
     * The dialog of the sheet shown last; text reads its labels.
     */
    private Dialog sheet;

    @Before
    public void startApi() throws Exception {
        api = ZBDApiServer.start();
        api.setBtcUsdPrice("50000.00");
        api.setUser("u1", 500_000, 300_000); // msat
        // A static field, so it is set before every test to that test's server.
        ZBDPayManager.apiBaseUrl = api.baseUrl();
        activity = Robolectric.buildActivity(LLActivity.class).setup().get();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper until the condition holds (the sheet's requests run on their own threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails after five seconds; between checks it sleeps 10 ms so the request threads can post
        // their results back.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(10);
        }
    }

    private String text(int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private void showLoaded(int amount) throws InterruptedException {
        // Amounts are in millisatoshis; the looper runs before the latest dialog is read.
        new ZBDPayManager(activity, "Gem pack", "100 gems", amount, "u1").show();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = ShadowDialog.getLatestDialog();
        // Ready once both API answers are shown: the balance label and the price in sats.
        await(() -> text(R.id.accountLabel).startsWith("Balance") && text(R.id.priceLabel).contains("sats"));
    }

    private void tapPay() {
        sheet.findViewById(R.id.purchaseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sheetShowsItemPriceAndBalanceFromTheApi() throws Exception {
        showLoaded(100_000);
        assertTrue(sheet.isShowing());
        assertEquals("Gem pack", text(R.id.titleLabel));
        // 100_000 msat is 100 sats, and at 50000 USD per BTC, 100 sats are 100 / 100,000,000 ×
        // 50000 = $0.05; the balance 500_000 and spendable 300_000 msat read as 500 and 300 sats.
        assertEquals("100 sats\n$0.05", text(R.id.priceLabel));
        assertEquals("Balance: 500 sats\nSpendable: 300 sats", text(R.id.accountLabel));
        assertEquals(View.GONE, sheet.findViewById(R.id.loadingSpinner).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.checkmarkView).getVisibility());
    }

    @Test
    public void paymentAuthenticatedByTheUserAndAcceptedDismissesTheSheet() throws Exception {
        // With this policy the server accepts the debit.
        api.setDebitPolicy((userId, amountMsat) -> true);
        showLoaded(100_000);
        tapPay();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        // Success leads to one debit of the full amount in msat, answered with 200, then a toast,
        // the checkmark and a dismissed sheet.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> !sheet.isShowing());
        assertEquals("Payment success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.checkmarkView).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.loadingSpinner).getVisibility());
        assertEquals(1, api.getDebits().size());
        assertEquals(100_000, api.getDebits().get(0).amount);
        assertEquals(200, api.getDebits().get(0).status);
    }

    @Test
    public void balanceAndLimitChecksStopBeforeThePrompt() throws Exception {
        // 600_000 msat exceeds the 500_000 balance, so the sheet stops before any prompt.
        showLoaded(600_000); // above the balance
        tapPay();
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());

        // 400_000 is within the 500_000 balance but above the 300_000 spendable, so the limit
        // check fires; a new sheet replaces sheet here.
        showLoaded(400_000); // within the balance, above the withdrawal limit
        tapPay();
        assertEquals("Amount exceeds withdrawal limit", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertTrue(api.getDebits().isEmpty());
    }

    @Test
    public void failedAuthenticationSendsNoDebit() throws Exception {
        api.setDebitPolicy((userId, amountMsat) -> true);
        showLoaded(100_000);
        tapPay();
        // A failed attempt brings the Pay button back and sends nothing.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Authentication failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.purchaseButton).getVisibility());
        assertTrue(api.getDebits().isEmpty());
    }

    @Test
    public void refusedDebitGivesPaymentFailedAndTheButtonBack() throws Exception {
        // No debit policy is set, and the server answers the debit with a status other than 200;
        // the sheet stays open with the button back and the spinner hidden.
        showLoaded(100_000);
        tapPay();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.purchaseButton).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.loadingSpinner).getVisibility());
        assertFalse(api.getDebits().get(0).status == 200);
    }
}
