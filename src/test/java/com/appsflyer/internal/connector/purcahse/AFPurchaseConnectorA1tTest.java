/*
 * Checks AFPurchaseConnectorA1t as a billing listener, calling its two response methods directly
 * the way a billing client would. The constructor takes a SKU type, a receiver and an optional
 * purchase list. The Connector receiver records which of its three methods ran and every event it
 * got. Log output is read back through ShadowLog under AFLogger.TAG, which lets the tests check
 * the cases that only log, skip or fail.
 */
package com.appsflyer.internal.connector.purcahse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFLogger;
import com.appsflyer.api.InAppPurchaseEvent;
import com.appsflyer.api.Store;
import com.appsflyer.api.SubscriptionPurchaseEvent;
import com.appsflyer.exceptions.WrongSkuTypeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The test plays the billing client that calls the listener, and the connector that receives its events. */
@RunWith(RobolectricTestRunner.class)
public class AFPurchaseConnectorA1tTest {
    /**
     * The OK response code, taken from the billing library's own constants.
     */
    private static final BillingResult OK = new BillingResult(BillingClient.BillingResponseCode.OK);
    /**
     * A non-OK response code, which the listener treats as a failed query.
     */
    private static final BillingResult ERROR = new BillingResult(6);

    /**
     * Holds two SKUs under token-1; the final 2 reappears as the last field of the
     * InAppPurchaseEvent it yields.
     */
    private final Purchase coins = new Purchase(Arrays.asList("coins", "gems"), "token-1", "com.example.game", 2);
    private final Purchase pass = new Purchase(Collections.singletonList("pass"), "token-2", "com.example.game", 1);
    /**
     * The two micro amounts show up in the in-app event in this same order, after the currency and
     * package.
     */
    private final SkuDetails coinsDetails = new SkuDetails("coins", BillingClient.SkuType.INAPP, "EUR", 990000, 1490000);
    private final SkuDetails passDetails = new SkuDetails("pass", BillingClient.SkuType.SUBS, "EUR", 4990000, 4990000);

    /** Plays the purchase connector: records each list it receives. */
    private static class Connector implements AFPurchaseConnectorA1s.AFPurchaseConnectorA1w {
        /**
         * Method labels in call order, so a test can assert both which methods ran and how many
         * times.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Events from every call, appended as they arrive, whatever their kind.
         */
        final List<Object> events = new ArrayList<>();
        /**
         * When set, only the in-app method throws it, and only after recording the call, so the
         * events stay visible even when the listener has to handle the failure.
         */
        RuntimeException failure;

        /**
         * Receives the events built by onQueryPurchasesResponse; the tests label these calls
         * "active".
         */
        @Override
        public void getOriginalPriceAmountMicros(List<SubscriptionPurchaseEvent> list) {
            calls.add("active");
            events.addAll(list);
        }

        /**
         * Receives subscription events built from SUBS SKU details.
         */
        @Override
        public void getPriceCurrencyCode(List<SubscriptionPurchaseEvent> list) {
            calls.add("subscriptions");
            events.addAll(list);
        }

        /**
         * Receives events built from INAPP SKU details, and is the only method that can throw.
         */
        @Override
        public void InAppPurchaseEvent(List<InAppPurchaseEvent> list) {
            calls.add("in-app");
            events.addAll(list);
            if (failure != null) {
                throw failure;
            }
        }
    }

    /**
     * Keeps only the entries under AFLogger.TAG with the given priority, for example Log.WARN, in
     * the order they were logged.
     */
    private static List<ShadowLog.LogItem> logs(int type) {
        List<ShadowLog.LogItem> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AFLogger.TAG)) {
            if (item.type == type) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * coinsAgain has the same SKUs and token as coins. The receiver gets a single call with two
     * events, so the repeated purchase adds nothing. No SKU details are involved, and every event
     * is a SubscriptionPurchaseEvent for the Google store.
     */
    @Test
    public void activePurchasesBecomeSubscriptionEventsOncePerPurchase() {
        Connector connector = new Connector();
        Purchase coinsAgain = new Purchase(Arrays.asList("coins", "gems"), "token-1", "com.example.game", 2);
        new AFPurchaseConnectorA1t(BillingClient.SkuType.INAPP, connector, null)
                .onQueryPurchasesResponse(OK, new ArrayList<>(Arrays.asList(coins, pass, coinsAgain)));

        assertEquals(Collections.singletonList("active"), connector.calls);
        assertEquals(Arrays.asList(
                new SubscriptionPurchaseEvent(Arrays.asList("coins", "gems"), "token-1", Store.GOOGLE),
                new SubscriptionPurchaseEvent(Collections.singletonList("pass"), "token-2", Store.GOOGLE)), connector.events);
    }

    /**
     * An ERROR result with purchases, and an OK result with an empty list, reach the receiver
     * neither time. The first only logs a warning and the second only logs at debug level.
     */
    @Test
    public void aFailedOrEmptyPurchasesQueryIsOnlyLogged() {
        Connector connector = new Connector();
        AFPurchaseConnectorA1t listener = new AFPurchaseConnectorA1t(BillingClient.SkuType.INAPP, connector, null);
        listener.onQueryPurchasesResponse(ERROR, new ArrayList<>(Collections.singletonList(coins)));
        listener.onQueryPurchasesResponse(OK, new ArrayList<>());

        assertTrue(connector.calls.isEmpty());
        assertEquals("[PurchaseConnector]: Failed to query purchases history", logs(Log.WARN).get(0).msg);
        assertEquals("[PurchaseConnector]: No active subscriptions and/or non-consumed one-time purchases found",
                logs(Log.DEBUG).get(0).msg);
    }

    /**
     * coinsDetails matches coins, so one in-app event carries its currency, package, both micro
     * amounts and the purchase's final 2. The purchase with SKU "unknown" has no details and
     * produces nothing. With SUBS, the matched pass goes to the subscriptions method as a
     * SubscriptionPurchaseEvent.
     */
    @Test
    public void skuDetailsTurnMatchedPurchasesIntoTypedEvents() {
        Connector inApp = new Connector();
        Purchase unknown = new Purchase(Collections.singletonList("unknown"), "token-3", "com.example.game", 1);
        new AFPurchaseConnectorA1t(BillingClient.SkuType.INAPP, inApp, Arrays.asList(coins, unknown))
                .onSkuDetailsResponse(OK, new ArrayList<>(Collections.singletonList(coinsDetails)));
        assertEquals(Collections.singletonList("in-app"), inApp.calls);
        assertEquals(Collections.singletonList(new InAppPurchaseEvent(Arrays.asList("coins", "gems"), "token-1", Store.GOOGLE,
                "EUR", "com.example.game", 990000, 1490000, 2)), inApp.events);

        Connector subs = new Connector();
        new AFPurchaseConnectorA1t(BillingClient.SkuType.SUBS, subs, Collections.singletonList(pass))
                .onSkuDetailsResponse(OK, new ArrayList<>(Collections.singletonList(passDetails)));
        assertEquals(Collections.singletonList("subscriptions"), subs.calls);
        assertEquals(Collections.singletonList(
                new SubscriptionPurchaseEvent(Collections.singletonList("pass"), "token-2", Store.GOOGLE)), subs.events);
    }

    /**
     * The listener is set for INAPP but also gets SUBS details for pass. That entry is logged at
     * error level with a WrongSkuTypeException and skipped, while coins still yields the one
     * event.
     */
    @Test
    public void detailsOfAnotherTypeAreLoggedAndSkipped() {
        Connector connector = new Connector();
        new AFPurchaseConnectorA1t(BillingClient.SkuType.INAPP, connector, Arrays.asList(coins, pass))
                .onSkuDetailsResponse(OK, new ArrayList<>(Arrays.asList(coinsDetails, passDetails)));

        assertEquals(1, connector.events.size());
        ShadowLog.LogItem error = logs(Log.ERROR).get(0);
        assertEquals("[PurchaseConnector]: expected Sku type of inapp, but received subs", error.msg);
        assertTrue(error.throwable instanceof WrongSkuTypeException);
    }

    /**
     * With a null purchase list, there is nothing to match the details against, so the receiver is
     * never called.
     */
    @Test
    public void withoutPurchasesNothingIsSent() {
        Connector connector = new Connector();
        new AFPurchaseConnectorA1t(BillingClient.SkuType.INAPP, connector, null)
                .onSkuDetailsResponse(OK, new ArrayList<>(Collections.singletonList(coinsDetails)));
        assertTrue(connector.calls.isEmpty());
    }

    /**
     * The receiver throws while handling in-app events. That gives two warnings, the second
     * carrying the exception itself, plus an error log that carries the same exception object.
     */
    @Test
    public void aFailingConnectorIsReportedAndLogged() {
        Connector connector = new Connector();
        connector.failure = new IllegalStateException("connector down");
        new AFPurchaseConnectorA1t(BillingClient.SkuType.INAPP, connector, Collections.singletonList(coins))
                .onSkuDetailsResponse(OK, new ArrayList<>(Collections.singletonList(coinsDetails)));

        assertEquals(2, logs(Log.WARN).size());
        assertSame(connector.failure, logs(Log.WARN).get(1).throwable);
        ShadowLog.LogItem error = logs(Log.ERROR).get(0);
        assertEquals("[PurchaseConnector]: Failed to log new purchase", error.msg);
        assertSame(connector.failure, error.throwable);
    }
}
