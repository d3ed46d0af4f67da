/*
 * Calls the static LLFirebaseManager methods and checks the faked Firebase objects they touch: the
 * remote-config server map, the logged analytics events, user properties and the screen. Fetched
 * values, consent and the signed-in user carry over between tests, so the expected values chain.
 * For example, coins stays 250 from b until d changes it to 300, and z expects it to remain 300.
 * Asynchronous answers queue on the main looper and are checked after runMainLooper.
 */
package com.beldavel.LLFirebaseManager;

import static com.beldavel.LLFirebaseManager.LLFirebaseManager.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * LLFirebaseManager is one singleton per JVM: the tests run in the order the game uses it (before init, init and
 * remote config, analytics, instance id, sign-in and cloud save, then a failing fetch).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LLFirebaseManagerTest {

    private LLActivity activity;
    /**
     * JUnit makes a new test instance per method, so this list starts empty in each test.
     */
    private final List<List<Object>> calls = new ArrayList<>();
    /**
     * Records each answer's arguments as one list entry.
     */
    private final ILLLibSetCallback record = args -> calls.add(Arrays.asList(args));

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(LLActivity.class).setup().get();
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<FirebaseAnalytics.LoggedEvent> events() {
        return FirebaseAnalytics.getInstance(activity).getLoggedEvents();
    }

    /**
     * Builds the expected answer list, with each given value as a call that carries just that one
     * argument.
     */
    private List<List<Object>> answers(Object... firstArgs) {
        List<List<Object>> expected = new ArrayList<>();
        for (Object arg : firstArgs) {
            expected.add(Collections.singletonList(arg));
        }
        return expected;
    }

    /**
     * The server already holds coins=250, yet before init every getter returns its fallback:
     * false, "", 0, 0f or an empty array. Events logged before init are not recorded.
     */
    @Test
    public void a_beforeInitValuesFallBackAndEventsAreLost() {
        FirebaseRemoteConfig.Server.put("coins", "250");

        assertFalse(LLFirebaseFetchRemoteConfigBool("coins"));
        assertEquals("", LLFirebaseFetchRemoteConfigString("coins"));
        assertEquals(0, LLFirebaseGetRemoteConfigInt("coins"));
        assertEquals(0f, LLFirebaseGetRemoteConfigFloat("coins"), 0f);
        assertEquals(0, LLFirebaseFetchRemoteByteArray("coins").length);

        LLFirebaseLogEvent("level_start");
        LLFirebaseLogPurchase("gem_pack", 1.99, "EUR");
        assertTrue(events().isEmpty());
    }

    /**
     * The count of 2 limits the defaults to the first two pairs, so "unused" stays "". After the
     * fetch the answer is 1; the server's 250 replaces the default 100, "on" reads as true, and
     * welcome keeps its default because the server has no such key.
     */
    @Test
    public void b_initUsesDefaultsThenFetchesActivatesAndReportsSuccess() {
        FirebaseRemoteConfig.Server.put("banner", "on");

        LLFirebaseInit(3600, false, record, 2,
                new String[]{"coins", "welcome", "unused"}, new String[]{"100", "hi", "x"});
        // defaults from the first two pairs are in use before the fetch answers
        assertEquals(100, LLFirebaseGetRemoteConfigInt("coins"));
        assertEquals("hi", LLFirebaseFetchRemoteConfigString("welcome"));
        assertEquals("", LLFirebaseFetchRemoteConfigString("unused"));
        assertTrue(calls.isEmpty());

        runMainLooper();
        assertEquals(answers(1), calls);
        assertEquals(250, LLFirebaseGetRemoteConfigInt("coins"));
        assertTrue(LLFirebaseFetchRemoteConfigBool("banner"));
        assertEquals("hi", LLFirebaseFetchRemoteConfigString("welcome"));
    }

    /**
     * A cache expiration of 0 makes this init fetch again. The int getter truncates toward zero
     * (2.9→2, -2.9→-2), while the float getter keeps 2.9. "Yes" reads as true and "0" as false,
     * and the byte getter returns the UTF-8 bytes. Missing keys give "", 0 and an empty array.
     */
    @Test
    public void c_remoteConfigValuesAreReadAsTheirTypes() {
        LLFirebaseInit(0, false, record, 5,
                new String[]{"ratio", "below", "sale", "ads", "blob"}, new String[]{"2.9", "-2.9", "Yes", "0", "héllo"});
        runMainLooper();

        assertEquals(2, LLFirebaseGetRemoteConfigInt("ratio"));
        assertEquals(-2, LLFirebaseGetRemoteConfigInt("below"));
        assertEquals(2.9f, LLFirebaseGetRemoteConfigFloat("ratio"), 0f);
        assertTrue(LLFirebaseFetchRemoteConfigBool("sale"));
        assertFalse(LLFirebaseFetchRemoteConfigBool("ads"));
        assertArrayEquals("héllo".getBytes(StandardCharsets.UTF_8), LLFirebaseFetchRemoteByteArray("blob"));
        assertEquals("250", LLFirebaseFetchRemoteConfigString("coins"));
        assertEquals("", LLFirebaseFetchRemoteConfigString("missing"));
        assertEquals(0, LLFirebaseGetRemoteConfigInt("missing"));
        assertEquals(0, LLFirebaseFetchRemoteByteArray("missing").length);
    }

    /**
     * Within the 3600 s expiration, the non-debug init keeps the fetched 250, while the debug init
     * fetches 300. Each init answers 1.
     */
    @Test
    public void d_cacheExpirationKeepsFetchedValuesExceptInDebug() {
        FirebaseRemoteConfig.Server.put("coins", "300");

        LLFirebaseInit(3600, false, record, 0, null, null);
        runMainLooper();
        assertEquals(250, LLFirebaseGetRemoteConfigInt("coins"));

        LLFirebaseInit(3600, true, record, 0, null, null);
        runMainLooper();
        assertEquals(300, LLFirebaseGetRemoteConfigInt("coins"));
        assertEquals(answers(1, 1), calls);
    }

    /**
     * The plain event has no parameters; the int variant stores its number under "value"; the
     * purchase uses ECOMMERCE_PURCHASE with value, currency and ProductId. From the JSON, "4"
     * under value becomes the double 4.0, 3 becomes the long 3L, the string item_name stays a
     * string, and 2.5 under mode becomes the string "2.5".
     */
    @Test
    public void e_analyticsEventsCarryTheirParameters() {
        LLFirebaseLogEvent("level_start");
        LLFirebaseLogEventInt("coins_spent", 40);
        LLFirebaseLogPurchase("gem_pack", 1.99, "EUR");
        LLFirebaseLogEventParams("level_end", "{\"value\":\"4\",\"level\":3,\"item_name\":\"sword\",\"mode\":2.5}");

        List<FirebaseAnalytics.LoggedEvent> events = events();
        assertEquals(4, events.size());
        assertEquals("level_start", events.get(0).name);
        assertTrue(events.get(0).params.isEmpty());
        assertEquals("coins_spent", events.get(1).name);
        assertEquals(40, events.get(1).params.getInt("value"));

        Bundle purchase = events.get(2).params;
        assertEquals(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, events.get(2).name);
        assertEquals(1.99, purchase.getDouble("value"), 0);
        assertEquals("EUR", purchase.getString("currency"));
        assertEquals("gem_pack", purchase.getString("ProductId"));

        Bundle params = events.get(3).params;
        assertEquals("level_end", events.get(3).name);
        assertEquals(4.0, params.get("value"));
        assertEquals(3L, params.get("level"));
        assertEquals("sword", params.get("item_name"));
        assertEquals("2.5", params.get("mode"));
    }

    /**
     * Each of these parameter strings makes the whole event be dropped, including text that is not
     * JSON.
     */
    @Test
    public void f_badEventParamsDropTheEvent() {
        int logged = events().size();

        LLFirebaseLogEventParams("level_end", "{\"score\":\"lots\"}");
        LLFirebaseLogEventParams("shop", "{\"price\":\"free\"}");
        LLFirebaseLogEventParams("shop", "not json");

        assertEquals(logged, events().size());
    }

    /**
     * The user property is set at once. A screen set from another thread waits for the main
     * looper. While consent is false, logged events are not recorded.
     */
    @Test
    public void g_userSettingsReachAnalytics() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        LLFirebaseSetUserProperty("league", "gold");
        assertEquals("gold", analytics.getUserProperties().get("league"));

        // called off the UI thread, the screen is set once the UI thread runs
        Thread gameThread = new Thread(() -> LLFirebaseSetCurrentScreen("Shop", "ShopScreen"));
        gameThread.start();
        gameThread.join();
        assertNull(analytics.getCurrentScreenName());
        runMainLooper();
        assertEquals("Shop", analytics.getCurrentScreenName());
        assertEquals("ShopScreen", analytics.getCurrentScreenClass());

        int logged = events().size();
        LLFirebaseSetUserConsent(false);
        LLFirebaseLogEvent("not_collected");
        LLFirebaseSetUserConsent(true);
        LLFirebaseLogEvent("collected");
        List<FirebaseAnalytics.LoggedEvent> events = events();
        assertEquals(logged + 1, events.size());
        assertEquals("collected", events.get(logged).name);
    }

    /**
     * The id is answered only after the main looper runs, and it is a non-empty string.
     */
    @Test
    public void h_instanceIdIsFetched() {
        LLFirebaseFetchInstanceId(record);
        assertTrue(calls.isEmpty());
        runMainLooper();

        assertEquals(1, calls.size());
        assertTrue(((String) calls.get(0).get(0)).length() > 0);
    }

    /**
     * The first attempt fails while consent is off, and so does the retry at 10 s. After consent
     * is turned back on, 9 s brings nothing, and the next 1 s reaches the following retry, which
     * answers once the looper runs.
     */
    @Test
    public void i_instanceIdFetchRetriesEveryTenSecondsUntilItSucceeds() {
        LLFirebaseSetUserConsent(false); // no instance id while collection is off
        LLFirebaseFetchInstanceId(record);
        runMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(calls.isEmpty());

        LLFirebaseSetUserConsent(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runMainLooper();
        assertEquals(1, calls.size());
    }

    /**
     * Before sign-in, these three answer right away, before any looper run: reading gives "",
     * saving gives false, and signing in with an empty token gives false.
     */
    @Test
    public void j_beforeSignInNothingIsReadOrSavedAndAnEmptyTokenFails() {
        assertFalse(LLFirebaseIsLoggedIn());
        LLFirebaseGetUserData(record);
        LLFirebaseSetUserData("progress", record);
        LLFirebaseSignIn("", record);
        assertEquals(answers("", false, false), calls);
        runMainLooper();
        assertFalse(LLFirebaseIsLoggedIn());
    }

    /**
     * A non-empty token succeeds, and the answer true comes only after the looper runs.
     */
    @Test
    public void k_signInWithAFacebookToken() {
        LLFirebaseSignIn("fb-token-1", record);
        assertTrue(calls.isEmpty());
        runMainLooper();

        assertEquals(answers(true), calls);
        assertTrue(LLFirebaseIsLoggedIn());
    }

    /**
     * The first read gives "", the save answers true, and the next read returns the saved string.
     */
    @Test
    public void l_cloudSaveKeepsOneStringPerUser() {
        LLFirebaseGetUserData(record);
        runMainLooper();
        LLFirebaseSetUserData("{\"level\":7}", record);
        runMainLooper();
        LLFirebaseGetUserData(record);
        runMainLooper();
        assertEquals(answers("", true, "{\"level\":7}"), calls);

        // another user has nothing saved; the first one still has the string
        calls.clear();
        // Data is kept per token: fb-token-2 reads "", and switching back to fb-token-1 reads its
        // string again.
        LLFirebaseSignIn("fb-token-2", record);
        runMainLooper();
        LLFirebaseGetUserData(record);
        runMainLooper();
        LLFirebaseSignIn("fb-token-1", record);
        runMainLooper();
        LLFirebaseGetUserData(record);
        runMainLooper();
        assertEquals(answers(true, "", true, "{\"level\":7}"), calls);
    }

    /**
     * With the server unreachable, init answers 2 and the active value stays 300 rather than the
     * server's 400.
     */
    @Test
    public void z_fetchFailureReportsFailureAndKeepsTheActiveValues() {
        // (the retry runs on a 30 s Timer, which this test does not wait for)
        FirebaseRemoteConfig.Server.setReachable(false);
        FirebaseRemoteConfig.Server.put("coins", "400");

        LLFirebaseInit(0, true, record, 0, null, null);
        runMainLooper();

        assertEquals(answers(2), calls);
        assertEquals(300, LLFirebaseGetRemoteConfigInt("coins"));
    }
}
