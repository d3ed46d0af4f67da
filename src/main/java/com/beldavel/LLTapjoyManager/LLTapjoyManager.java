/*
 * Wraps the Tapjoy SDK behind static entry points for the host activity, covering connection, user
 * consent, event tracking, one offerwall placement and virtual currency. Every entry point goes
 * through a lazily built singleton that forwards SDK results to host callbacks held in
 * BeldaVelCallbackProxy objects. The offerwall is preloaded after a successful connect and after
 * each dismiss. A show request either displays loaded content or waits for the next content-ready
 * event. A dismiss triggers a balance query, and the balance reply sends the dismiss callback
 * once.
 */
package com.beldavel.LLTapjoyManager;

import android.app.Activity;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.ActivityListenerImpl;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * State is kept per process in one instance and is changed from SDK listener callbacks without
 * locking.
 */
public class LLTapjoyManager {
    private static final String TAG = "LLTapjoyManager";

    /**
     * Replaced with a fresh placement on every prepare, so it always refers to the latest content
     * request.
     */
    private TJPlacement offerwallPlacement;
    private String offerwallPlacementName = "";
    /**
     * True only between a content-ready event that nobody was waiting for and the next show.
     */
    private boolean isOfferWallLoaded;
    /**
     * Set when a show is requested before content is ready, so that onContentReady shows it
     * instead of just marking it loaded.
     */
    private boolean isNeedShowOfferwallAfterLoad;
    /**
     * Raised on dismiss and cleared by the first balance reply, so one dismiss produces at most
     * one dismiss callback.
     */
    private boolean isNeedSendDismissCallback;
    /**
     * Updated from balance replies and successful spends, and passed to the dismiss callback.
     */
    private int lastCurrencyBalance;
    // Amounts of the spends not answered yet, in request order.
    private final ConcurrentLinkedQueue<Integer> pendingSpendAmounts = new ConcurrentLinkedQueue<>();

    private LLTapjoyManager() {
        LLCustomDebug.logDebug(TAG, "Create LLTapjoyManager");
        // Hooks the host activity's stop event so the SDK's activity tracking matches the start
        // reported in initialize.
        LLActivity.getSelfInstance().AddHandler(new ActivityListenerImpl() {
            @Override
            public void onStop() {
                Tapjoy.onActivityStop(getCurrentActivity());
            }
        });

        // The proxies exist from construction, so the setters below only attach handlers and never
        // see null proxies.
        callbackTapjoyIsInitialized = new BeldaVelCallbackProxy();
        callbackContentForPlacementDidPresent = new BeldaVelCallbackProxy();
        callbackContentForPlacementDidDismiss = new BeldaVelCallbackProxy();
        callbackContentForPlacementEarnCurrency = new BeldaVelCallbackProxy();
        callbackContentForPlacementSpendCurrency = new BeldaVelCallbackProxy();
    }

    /**
     * The nested holder class defers construction until the first entry point runs, and class
     * loading guarantees it happens once.
     */
    private static LLTapjoyManager getInstance() { return LLTapjoyManager.Singleton.getInstance(); }

    private static class Singleton {
        private static final LLTapjoyManager instance = new LLTapjoyManager();

        private static LLTapjoyManager getInstance() { return instance; }
    }

    //----------------------------------------------------------------------------
    // callbacks
    //----------------------------------------------------------------------------
    private BeldaVelCallbackProxy callbackTapjoyIsInitialized;
    private BeldaVelCallbackProxy callbackContentForPlacementDidPresent;
    private BeldaVelCallbackProxy callbackContentForPlacementDidDismiss;
    private BeldaVelCallbackProxy callbackContentForPlacementEarnCurrency;
    private BeldaVelCallbackProxy callbackContentForPlacementSpendCurrency;

    //----------------------------------------------------------------------------
    // listeners
    //----------------------------------------------------------------------------

    // Offerwall listener
    private TJPlacementListener offerwallListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            LLCustomDebug.logDebug(TAG, "Offerwall request successful : " + placement.getName());
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            LLCustomDebug.logDebug(TAG, "Offerwall request failed : " + placement.getName() + " , error : " + error.message + " , code : " + error.code);
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            LLCustomDebug.logDebug(TAG, "Offerwall content is ready");

            // A pending show is used up here, so the content goes straight to display and
            // isOfferWallLoaded stays false.
            if (isNeedShowOfferwallAfterLoad) {
                isNeedShowOfferwallAfterLoad = false;
                showOfferwall();
            } else {
                isOfferWallLoaded = true;
            }
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            LLCustomDebug.logDebug(TAG, "Offerwall show content");

            if (callbackContentForPlacementDidPresent != null) {
                // Reports the placement name with a fixed true flag to the present callback.
                callbackContentForPlacementDidPresent.OnCallback(placement.getName(), true);
            }
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            LLCustomDebug.logDebug(TAG, "Offerwall content dismiss");

            // Order matters: the flag must be set before the balance query below, whose listener
            // sends the dismiss callback only while it is true.
            isNeedSendDismissCallback = true;
            // Starts loading the next offerwall right away, so a later show can open without
            // waiting.
            prepareOfferwall();
            getCurrencyBalance();
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            LLCustomDebug.logDebug(TAG, "Offerwall purchase requested : " + productId);
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            LLCustomDebug.logDebug(TAG, "Offerwall reward requested : " + itemId);
        }
    };

    // Spend Currency listener
    private TJSpendCurrencyListener spendCurrencyListener = new TJSpendCurrencyListener() {
        // Replies are matched to queued amounts in FIFO order. If 10 and then 5 are spent, the
        // first reply reports 10 and the second reports 5.
        @Override
        public void onSpendCurrencyResponse(String name, int balance) {
            // amount spent is the amount this spend asked for; the SDK answers with the new balance
            int result = pendingSpendAmounts.poll();
            LLCustomDebug.logDebug(TAG, "Offerwall spend currency : " + result);

            if (callbackContentForPlacementSpendCurrency != null) {
                callbackContentForPlacementSpendCurrency.OnCallback(result);
            }

            // The cached balance follows the new balance.
            lastCurrencyBalance = balance;
        }

        @Override
        public void onSpendCurrencyResponseFailure(String error) {
            LLCustomDebug.logDebug(TAG, "Offerwall failed to spend currency : " + error);
            // Removes the failed spend's amount even on failure so later replies stay matched to
            // their own requests.
            pendingSpendAmounts.poll();

            if (callbackContentForPlacementSpendCurrency != null) {
                // A failed spend is reported to the host as an amount of 0.
                callbackContentForPlacementSpendCurrency.OnCallback(0);
            }
        }
    };

    // Earned Currency listener
    private TJEarnedCurrencyListener earnedCurrencyListener = new TJEarnedCurrencyListener() {
        @Override
        public void onEarnedCurrency(String name, int amount) {
            LLCustomDebug.logDebug(TAG, "Offerwall currency earned : " + amount);

            // Forwards the amount the SDK reports as earned. This listener is registered globally
            // in initialize rather than per request.
            if (callbackContentForPlacementEarnCurrency != null) {
                callbackContentForPlacementEarnCurrency.OnCallback(amount);
            }
        }
    };

    // Get Currency Balance listener
    private TJGetCurrencyBalanceListener getCurrencyBalanceListener = new TJGetCurrencyBalanceListener() {
        @Override
        public void onGetCurrencyBalanceResponse(String name, int balance) {
            // Cached here; the dismiss callback below reports it.
            lastCurrencyBalance = balance;
            LLCustomDebug.logDebug(TAG, "Get balance: " + name + " , " + balance);
            // Manual balance queries also reach this listener, but they only send the dismiss
            // callback while a dismiss is pending.
            sendDismissCallback(lastCurrencyBalance);
        }

        @Override
        public void onGetCurrencyBalanceResponseFailure(String error) {
            LLCustomDebug.logDebug(TAG, "Failed to get balance: " + error);
            // On failure the dismiss callback still fires once if pending, with 0 as the balance.
            sendDismissCallback(0);
        }
    };

    private void initialize(String sdkKey, Boolean isDebug, String placementName) {
        Hashtable<String, String> connectFlags = new Hashtable<>();
        // Boolean.toString gives "true" or "false" as the logging flag value.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", isDebug.toString());

        LLCustomDebug.logDebug(TAG, "Initialize, debug: " + isDebug.toString() + ", offerwall placement id: " + placementName);

        // Connection completes asynchronously, and the offerwall is prepared only after it
        // succeeds.
        Tapjoy.connect(getCurrentActivity().getApplicationContext(), sdkKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                LLCustomDebug.logDebug(TAG, "Connection successful");
                // The host hears the connect result before the first content request is issued.
                tapjoyWasInitialized(true);
                prepareOfferwall();
            }

            @Override
            public void onConnectFailure() {
                LLCustomDebug.logDebug(TAG, "Connection failed");
                tapjoyWasInitialized(false);
            }
        });

        // Reports the activity start on the UI thread, pairing with the onStop hook added in the
        // constructor.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tapjoy.onActivityStart(getCurrentActivity());
            }
        });
        Tapjoy.setEarnedCurrencyListener(earnedCurrencyListener);

        // prepareOfferwall reads this name whenever it builds a placement.
        offerwallPlacementName = placementName;
    }

    private void setConsent(boolean consent) {
        LLCustomDebug.logDebug(TAG, "setConsent " + consent);
        // The SDK takes consent as the string "1" for granted and "0" for refused.
        Tapjoy.setUserConsent(consent ? "1" : "0");
    }

    private void setOfferwallCallbacks(ILLLibSetCallback initCallback,
                                       ILLLibSetCallback didPresentCallback,
                                       ILLLibSetCallback didDismissCallback,
                                       ILLLibSetCallback earnCurrencyCallback,
                                       ILLLibSetCallback spendCurrencyCallback) {

        // Each proxy keeps its handler together with the mode SaveThread.
        callbackTapjoyIsInitialized.setCallback(initCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        callbackContentForPlacementDidPresent.setCallback(didPresentCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        callbackContentForPlacementDidDismiss.setCallback(didDismissCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        callbackContentForPlacementEarnCurrency.setCallback(earnCurrencyCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        callbackContentForPlacementSpendCurrency.setCallback(spendCurrencyCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    private void showOfferwall() {
        LLCustomDebug.logDebug(TAG, "show offerwall");
        // Clears the loaded flag before showing because the content is used up, so the next show
        // must wait for a new load.
        isOfferWallLoaded = false;
        offerwallPlacement.showContent();
    }

    private void needShowOfferwall() {
        // Shows at once if content is ready. Otherwise it records the request and starts a load,
        // and onContentReady completes the show.
        if (isOfferWallLoaded) {
            showOfferwall();
        } else {
            LLCustomDebug.logDebug(TAG, "offerwall is not loaded");
            isNeedShowOfferwallAfterLoad = true;
            prepareOfferwall();
        }
    }

    private void prepareOfferwall() {
        LLCustomDebug.logDebug(TAG, "preparing offerwall...");
        // A new placement is built each time, so listener events come from the newest request.
        offerwallPlacement = Tapjoy.getPlacement(offerwallPlacementName, offerwallListener);

        // Before connecting, only the placement object is built. The connect success handler calls
        // this again and issues the actual request.
        if (Tapjoy.isConnected()) {
            offerwallPlacement.requestContent();
        }
    }

    private void spendCurrency(int amount) {
        // The amount is queued before the SDK call so it is already there when the reply arrives.
        pendingSpendAmounts.add(amount);
        Tapjoy.spendCurrency(amount, spendCurrencyListener);
    }

    private void getCurrencyBalance() {
        // Replies go to getCurrencyBalanceListener, which updates the cached balance and may send
        // a pending dismiss callback.
        Tapjoy.getCurrencyBalance(getCurrencyBalanceListener);
    }

    //----------------------------------------------------------------------------
    // Extern interface
    //----------------------------------------------------------------------------

    private void tapjoyWasInitialized(boolean isInited) {
        if (callbackTapjoyIsInitialized != null) {
            callbackTapjoyIsInitialized.OnCallback(isInited);
        }
    }

    private void sendDismissCallback(int currencyBalance) {
        // The flag is cleared before the callback runs, so a second balance reply for the same
        // dismiss sends nothing.
        if (isNeedSendDismissCallback) {
            isNeedSendDismissCallback = false;
            if (callbackContentForPlacementDidDismiss != null) {
                callbackContentForPlacementDidDismiss.OnCallback(currencyBalance);
            }
        }
    }

    //----------------------------------------------------------------------------
    // Utilities
    //----------------------------------------------------------------------------

    private Activity getCurrentActivity() {
        // The host activity singleton supplies the context, the UI thread and the lifecycle hooks.
        return LLActivity.getSelfInstance();
    }

    //----------------------------------------------------------------------------
    // Extern methods
    //----------------------------------------------------------------------------

    public static void LLTapjoyInit(String sdkKey, boolean isDebug, String placementName) {
        // The primitive isDebug is boxed to Boolean to match initialize.
        getInstance().initialize(sdkKey, isDebug, placementName);
    }

    public static void LLTapjoySetUserConsent(boolean consent) {
        getInstance().setConsent(consent);
    }

    public static void LLTapjoyLogEvent(String name, String category, String param1, String param2) {
        LLCustomDebug.logDebug(TAG, "logEvent " + name + ", category " + category + ", param1 " + param1 + ", param2 " + param2);
        // Tapjoy.trackEvent takes the category first, so name and category swap places here
        // compared with this method's parameters.
        Tapjoy.trackEvent(category, name, param1, param2);
    }

    public static void LLTapjoyLogEvent(String name, String category, String param1, String param2, int value) {
        LLCustomDebug.logDebug(TAG, "logEvent " + name + ", category " + category + ", param1 " + param1 + ", param2 " + param2 + ", value " + value);
        // Same mapping as the overload above, with the numeric value passed last.
        Tapjoy.trackEvent(category, name, param1, param2, value);
    }

    public static void LLTapjoyShowContentForPlacement() {
        // Safe to call before content is ready, because the show is deferred until the load
        // finishes.
        getInstance().needShowOfferwall();
    }

    public static void LLTapjoySetContentForPlacementCallbacks(ILLLibSetCallback initCallback,
                                                               ILLLibSetCallback didPresentCallback,
                                                               ILLLibSetCallback didDismissCallback,
                                                               ILLLibSetCallback earnCurrencyCallback,
                                                               ILLLibSetCallback spendCurrencyCallback) {
        getInstance().setOfferwallCallbacks(initCallback, didPresentCallback, didDismissCallback, earnCurrencyCallback, spendCurrencyCallback);
    }

    public static void LLTapjoySpendCurrency(int amount) {
        // The result arrives later through the spend callback, as the amount spent or as 0 on
        // failure.
        getInstance().spendCurrency(amount);
    }

    public static void LLTapjoyGetCurrencyBalance() {
        // Each call is a separate SDK request, and the result updates the cached balance.
        getInstance().getCurrencyBalance();
    }
}
