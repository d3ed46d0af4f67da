/*
 * Robolectric tests drive the static ZBDWebView overlay through one LLActivity. Each test starts
 * with a view already created for PAGE with an empty WebViewMessage bridge, and teardown destroys
 * it and advances the main looper three seconds. Assertions read the instance through
 * Robolectric's ShadowWebView and read started intents from the application shadow's queue, so
 * each nextStarted call consumes one intent. Popup tests get the child WebView from the chrome
 * client's onCreateWindow and then exercise its WebViewClient's URL routing. Two nested shadows,
 * active only in the tests that name them in @Config, record the debugging switch and make the
 * input method report a focused field.
 */
package io.selronix.zbdsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldavel.LLActivity.LLActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ZBDWebViewTest {
    /**
     * Besides being the first loaded URL, this exact string is what getLastRequestedUrl must
     * return before any other load.
     */
    private static final String PAGE = "http://127.0.0.1/rewards";

    private LLActivity activity;
    /**
     * It overrides nothing, so the tests can only check that ZBDWebView keeps this same object as
     * its message bridge.
     */
    private final WebViewMessage bridge = new WebViewMessage() {};

    @Before
    public void createOverlay() {
        // setup() takes the activity through create, start and resume before the overlay is built
        // on it.
        activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        // This runs before every test, so each test finds a live instance whose last loaded URL is
        // PAGE.
        ZBDWebView.createWebView(activity, PAGE, bridge);
    }

    @After
    public void destroyOverlay() {
        ZBDWebView.destroyWebView();
        // Three seconds is more than the 2600 ms after which the cooldown test sees navigation
        // allowed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past any deep-link cooldown
    }

    /**
     * It looks up the current instance on each call rather than caching it, so it always follows
     * whatever getInstance returns at that moment.
     */
    private static ShadowWebView shadow() {
        return shadowOf(ZBDWebView.getInstance());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next
     * unconsumed start, or null once every start has been read.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void createWebViewLoadsTheUrlWithScriptsPopupsAndTheBridge() {
        ZBDWebView view = ZBDWebView.getInstance();
        assertNotNull(view);
        assertEquals(PAGE, shadow().getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        assertTrue(view.getSettings().supportMultipleWindows());
        assertTrue(view.getSettings().getDomStorageEnabled());
        // The page reaches Java under the name AndroidInterface, and pageMessagesReachUnity
        // fetches the same object by that name.
        assertTrue(shadow().getJavascriptInterface("AndroidInterface") instanceof ZBDWebView.WebAppInterface);
        assertNotNull(shadow().getWebChromeClient());
        assertEquals(Color.TRANSPARENT, shadow().getBackgroundColor());
        assertSame(activity, ZBDWebView.currentActivity);
        assertSame(bridge, ZBDWebView.messageBridge);
    }

    /** Records the web-contents debugging switch, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class DebuggingSwitchWebView extends ShadowWebView {
        /**
         * The boxed Boolean stays null until the switch is called, so the test can tell an
         * explicit false from no call at all.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebuggingSwitchWebView.class)
    public void releaseBuildLeavesWebContentsDebuggingOff() {
        // This passes only if createWebView, run in @Before, called the switch with false; null
        // would mean it was never called.
        assertEquals(Boolean.FALSE, DebuggingSwitchWebView.debugging);
    }

    @Test
    public void showHideVisibilityAndDestroy() {
        ZBDWebView view = ZBDWebView.getInstance();
        ZBDWebView.showWebView();
        assertNotNull(view.getParent());
        // A non-null animation shows that showing also starts an animation on the view, not just
        // attaches it.
        assertNotNull(view.getAnimation());

        view.setVisibility(false);
        assertEquals(View.GONE, view.getVisibility());
        view.setVisibility(true);
        assertEquals(View.VISIBLE, view.getVisibility());

        view.closeWebView();
        assertNotNull(view.getParent()); // leaves only when the slide-down ends
        // Advancing 500 ms lets the slide-down finish, after which the view must be detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(view.getParent());

        ZBDWebView.showWebView();
        assertNotNull(view.getParent());
        // Destroying while the view is shown must still detach it, clear its cache, destroy it and
        // null the static instance.
        ZBDWebView.destroyWebView();
        assertNull(ZBDWebView.getInstance());
        assertNull(view.getParent());
        assertTrue(shadowOf(view).wasClearCacheCalled());
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void destroyWhileSlidingDownEndsWithoutError() {
        ZBDWebView view = ZBDWebView.getInstance();
        ZBDWebView.showWebView();
        view.closeWebView();
        // Destroying right after closeWebView leaves the slide-down pending; the 500 ms advance
        // then lets it end, and the test fails if that end throws.
        ZBDWebView.destroyWebView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(view.getParent());
        assertNull(ZBDWebView.getInstance());
    }

    @Test
    public void pageMessagesReachUnity() {
        ZBDWebView.WebAppInterface page =
                (ZBDWebView.WebAppInterface) shadow().getJavascriptInterface("AndroidInterface");
        page.postMessage("{\"event\":\"reward\"}");
        // The newest entry must be the object, method and message triple, with the page's text
        // passed unchanged.
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertArrayEquals(new String[]{"ZBDRewardsController", "OnWebviewMessage", "{\"event\":\"reward\"}"}, last);
    }

    @Test
    public void unityMessagesReachThePageEscaped() {
        ZBDWebView.getInstance().sendMessageToWebPage("it's a\\b\nc\r");
        // Traced: the quote becomes \', the backslash doubles, the newline and carriage return
        // become \n and \r, and the result is wrapped in single quotes inside a javascript: call
        // to receiveMessageFromClient.
        assertEquals("javascript:receiveMessageFromClient('it\\'s a\\\\b\\nc\\r')", shadow().getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackWhileThePageCanElseFalse() {
        shadow().setCanGoBack(true);
        assertTrue(ZBDWebView.handleBackPressed());
        assertEquals(1, shadow().getGoBackInvocations());

        // With no history the method must return false without calling goBack again, so the count
        // stays at 1.
        shadow().setCanGoBack(false);
        assertFalse(ZBDWebView.handleBackPressed());
        assertEquals(1, shadow().getGoBackInvocations());
    }

    /** A text field that keeps focus: the input method accepts text whether or not the keyboard shows. */
    @Implements(InputMethodManager.class)
    public static class FocusedFieldInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        protected boolean isAcceptingText() {
            return true;
        }
    }

    @Test
    @Config(shadows = FocusedFieldInputMethodManager.class)
    public void backKeyGoesBackWhileAFieldKeepsFocusWithTheKeyboardHidden() {
        // The overlay is shown first, so the back key is handled with the view on screen while the
        // shadow reports a field accepting text.
        ZBDWebView.showWebView();
        shadow().setCanGoBack(true);
        assertTrue(ZBDWebView.handleBackPressed());
        assertEquals(1, shadow().getGoBackInvocations());
    }

    @Test
    public void openInCustomTabOpensWebAndOtherSchemesAndBlocksUnsafeOnes() {
        ZBDWebView.openInCustomTab(activity, "");
        assertNull(nextStarted());

        ZBDWebView.openInCustomTab(activity, "https://127.0.0.1/terms");
        Intent tab = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://127.0.0.1/terms"), tab.getData());

        // A non-web scheme is expected to open directly with FLAG_ACTIVITY_NEW_TASK set; the https
        // tab's flags are not checked.
        ZBDWebView.openInCustomTab(activity, "zbd://pay?id=1");
        Intent deepLink = nextStarted();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals(Uri.parse("zbd://pay?id=1"), deepLink.getData());
        assertTrue((deepLink.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Each blocked scheme must start nothing, and the scheme string is the assertion message,
        // so a failure names the one that got through.
        for (String blocked : new String[]{"javascript:alert(1)", "file:///sdcard/x", "data:text/html,x", "content://a/b"}) {
            ZBDWebView.openInCustomTab(activity, blocked);
            assertNull(blocked, nextStarted());
        }
    }

    private WebView openPopup() {
        ZBDWebView view = ZBDWebView.getInstance();
        // WebViewTransport is an inner class of WebView, so it is built on the instance; the
        // chrome client is expected to put the popup WebView into it.
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // The transport travels as the Message's obj, which is where
        // WebChromeClient.onCreateWindow's contract puts it.
        Message resultMsg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // The arguments are isDialog false and isUserGesture true; returning true tells WebView
        // that the app supplies the new window.
        assertTrue(shadow().getWebChromeClient().onCreateWindow(view, false, true, resultMsg));
        assertNotNull(transport.getWebView());
        return transport.getWebView();
    }

    @Test
    public void popupOpensDeepLinksOutsideAndAllowsWebPages() {
        WebView popup = openPopup();
        WebViewClient client = shadowOf(popup).getWebViewClient();

        // A plain web page is not overridden, so it loads inside the popup and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(popup, "https://127.0.0.1/login"));
        assertNull(nextStarted());

        // The URI is in Android's intent URI form, so the started intent carries the scheme given
        // after scheme=.
        assertTrue(client.shouldOverrideUrlLoading(popup, "intent://scan#Intent;scheme=zxing;end"));
        assertEquals("zxing", nextStarted().getData().getScheme());
        // An https link to the Play Store host is overridden and opened outside, unlike the plain
        // https page above.
        assertTrue(client.shouldOverrideUrlLoading(popup, "https://play.google.com/store/apps/details?id=a.b"));
        assertEquals("play.google.com", nextStarted().getData().getHost());
        assertTrue(client.shouldOverrideUrlLoading(popup, "lightning:lnbc1"));
        assertEquals("lightning", nextStarted().getData().getScheme());

        // the wallet's store page opens only while the wallet is not installed
        String walletMarket = "market://details?id=io.selronix.wallet";
        assertTrue(client.shouldOverrideUrlLoading(popup, walletMarket));
        assertEquals(Uri.parse(walletMarket), nextStarted().getData());
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "io.selronix.wallet";
        // Installing the package through the package manager shadow changes the outcome: the link
        // is still consumed (true), but no intent starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        assertTrue(client.shouldOverrideUrlLoading(popup, walletMarket));
        assertNull(nextStarted());
    }

    @Test
    public void popupIntentLinkOpensTheAppItNames() {
        WebView popup = openPopup();
        WebViewClient client = shadowOf(popup).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(popup, "intent://pay?invoice=lnbc1#Intent;scheme=zbd;package=io.selronix.wallet;end"));
        Intent app = nextStarted();
        // The host and query of the intent URI are kept, while the scheme and target package come
        // from its fragment.
        assertEquals(Uri.parse("zbd://pay?invoice=lnbc1"), app.getData());
        assertEquals("io.selronix.wallet", app.getPackage());
    }

    @Test
    public void zbdDeepLinkOpensOutsideThenBlocksNavigationForTheCooldown() {
        WebView popup = openPopup();
        WebViewClient client = shadowOf(popup).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(popup, "zbd://pay?invoice=lnbc1"));
        Intent zbd = nextStarted();
        assertEquals(Uri.parse("zbd://pay?invoice=lnbc1"), zbd.getData());
        assertTrue((zbd.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After 2000 ms the cooldown still holds, so a web page and another zbd link are both
        // consumed without starting anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(client.shouldOverrideUrlLoading(popup, "https://127.0.0.1/after"));
        assertTrue(client.shouldOverrideUrlLoading(popup, "zbd://again"));
        assertNull(nextStarted());

        // Another 600 ms, 2600 ms in all, ends the cooldown, so the same web page loads normally
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(client.shouldOverrideUrlLoading(popup, "https://127.0.0.1/after"));
    }

    @Test
    public void lastRequestedUrlFollowsEveryLoad() {
        ZBDWebView view = ZBDWebView.getInstance();
        assertEquals(PAGE, view.getLastRequestedUrl());
        // Loading with extra headers must also update the last requested URL and pass the header
        // through.
        view.loadUrl("http://127.0.0.1/next", Collections.singletonMap("X-Test", "1"));
        assertEquals("http://127.0.0.1/next", view.getLastRequestedUrl());
        assertEquals("1", shadow().getLastAdditionalHttpHeaders().get("X-Test"));
    }
}
