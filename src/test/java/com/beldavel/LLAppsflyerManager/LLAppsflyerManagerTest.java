/*
 * Drives the static LLAppsflyerManager entry points through the game's sequence, then checks what
 * reached the AppsFlyerLib instance and the C# callbacks. Because the manager and the SDK instance
 * keep their state between tests, NAME_ASCENDING order matters. Consent set in a2 shows up in a3's
 * second init, and e1 relies on no purchase validator being set until e2 sets one. Answers are
 * posted to the main looper, so each test idles it before checking callbacks.
 */
package com.beldavel.LLAppsflyerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.CrossPromotionHelper;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The manager is a process-wide singleton: these tests run in the order the game uses it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLAppsflyerManagerTest {
    /**
     * getInstance returns the same SDK object in every test, so tracked events, attribution and
     * the validator carry over from one test to the next.
     */
    private final AppsFlyerLib sdk = AppsFlyerLib.getInstance();
    private LLActivity activity;

    /** Plays the C# callback object: records the arguments of each answer. */
    private static class Recorder implements ILLLibSetCallback {
        /**
         * One entry per answer, holding its arguments as a list.
         */
        final List<List<Object>> calls = new ArrayList<>();

        @Override
        public void OnCallback(Object... args) {
            calls.add(Arrays.asList(args));
        }
    }

    /**
     * A fresh activity for each test; the cross-promotion test reads the store intent started from
     * it.
     */
    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(LLActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gathers every message logged under the manager's tag. Callers use List.contains, which
     * matches whole messages only, not substrings.
     */
    private static List<String> managerLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LLAppsflyerManager")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Consent is given before the first init, so init turns on Android ID collection and leaves
     * device tracking on. Both answers are queued until idle(): the init callback gets 1 and the
     * conversion callback gets the campaign name from the attribution.
     */
    @Test
    public void a1_initWithConsentStartsTrackingAndDeliversTheCampaign() {
        sdk.setAttribution(Collections.singletonMap("campaign", "spring"));
        LLAppsflyerManager.LLAppsflyerSetUserConsent(true);
        Recorder init = new Recorder();
        Recorder conversion = new Recorder();

        LLAppsflyerManager.LLAppsflyerInit("dev-key", true, init, conversion);
        assertTrue(init.calls.isEmpty());
        idle();

        assertEquals(Collections.singletonList(Collections.<Object>singletonList(1)), init.calls);
        assertEquals(Collections.singletonList(Collections.<Object>singletonList("spring")), conversion.calls);
        assertEquals("spring", LLAppsflyerManager.LLAppsflyerGetCampaignName());
        assertTrue(sdk.isDebugLog());
        assertTrue(sdk.isCollectAndroidID());
        assertFalse(sdk.isDeviceTrackingDisabled());
    }

    /**
     * Setting consent after init leaves the SDK settings as they were.
     */
    @Test
    public void a2_consentSetAfterInitChangesNothing() {
        LLAppsflyerManager.LLAppsflyerSetUserConsent(false);
        assertTrue(sdk.isCollectAndroidID());
        assertFalse(sdk.isDeviceTrackingDisabled());
    }

    /**
     * A repeat init sends no init answer. Because attribution is null, the conversion callback
     * gets a single null argument. The consent withdrawn in a2 is applied on this init, which
     * disables device tracking.
     */
    @Test
    public void a3_secondInitSendsNoInitAnswerAndFailedConversionGivesNull() {
        sdk.setAttribution(null);
        Recorder init = new Recorder();
        Recorder conversion = new Recorder();

        LLAppsflyerManager.LLAppsflyerInit("dev-key", false, init, conversion);
        idle();

        assertTrue(init.calls.isEmpty());
        assertEquals(Collections.singletonList(Collections.singletonList(null)), conversion.calls);
        assertNull(LLAppsflyerManager.LLAppsflyerGetCampaignName());
        assertTrue(sdk.isDeviceTrackingDisabled());
    }

    /**
     * The key and value arrays are paired by index into the event's map: level→3, score→120.
     */
    @Test
    public void b_richEventCarriesEveryKeyValuePair() {
        LLAppsflyerManager.LLAppsflyerLogRichEvent("level_up", 1, new String[]{"level", "score"}, new String[]{"3", "120"});

        Object[] event = sdk.trackedEvents.get(sdk.trackedEvents.size() - 1);
        Map<String, Object> values = new HashMap<>();
        values.put("level", "3");
        values.put("score", "120");
        assertEquals("level_up", event[0]);
        assertEquals(values, event[1]);
    }

    /**
     * The id is not empty and is the same on the second call.
     */
    @Test
    public void c_userIdIsTheSdkIdAndStable() {
        String id = LLAppsflyerManager.LLAppsflyerGetUserID();
        assertFalse(id.isEmpty());
        assertEquals(id, LLAppsflyerManager.LLAppsflyerGetUserID());
    }

    @Test
    public void d_crossPromotionImpressionAndClickOpeningTheStore() {
        LLAppsflyerManager.LLApp("com.example.other", "summer");
        assertEquals(Arrays.asList("com.example.other", "summer"), Arrays.asList(CrossPromotionHelper.impressions.get(0)));

        LLAppsflyerManager.LLAppsflyerTrackCrossPromoClick("com.example.other", "summer", new String[]{"pid"}, new String[]{"7"});
        assertEquals(Arrays.asList("com.example.other", "summer", Collections.singletonMap("pid", "7")),
                Arrays.asList(CrossPromotionHelper.clicks.get(0)));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.other", store.getDataString());
    }

    /**
     * No validator has been set yet, so validation fails: the failure is logged, the success
     * message is not, and no event is tracked.
     */
    @Test
    public void e1_purchaseIsRefusedByDefault() {
        int events = sdk.trackedEvents.size();
        LLAppsflyerManager.LLAppsflyerLogPurchase("public-key", "signature", "{\"orderId\":\"1\"}", "USD", "0.99");
        idle();

        assertTrue(managerLogs().contains("onValidateInAppFailure Purchase not validated"));
        assertFalse(managerLogs().contains("onValidateInApp"));
        assertEquals(events, sdk.trackedEvents.size());
    }

    /**
     * With a validator that accepts every purchase, the success message is logged and an
     * af_purchase event is tracked. The revenue and currency are passed through as the strings
     * given.
     */
    @Test
    public void e2_purchaseIsPaidOnlyWhenATestSetsIt() {
        sdk.setPurchaseValidator((publicKey, signature, purchaseData) -> true);
        LLAppsflyerManager.LLAppsflyerLogPurchase("public-key", "signature", "{\"orderId\":\"2\"}", "USD", "0.99");
        idle();

        assertTrue(managerLogs().contains("onValidateInApp"));
        Object[] revenue = sdk.trackedEvents.get(sdk.trackedEvents.size() - 1);
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", "0.99");
        values.put("af_currency", "USD");
        assertEquals("af_purchase", revenue[0]);
        assertEquals(values, revenue[1]);
    }
}
