package io.selronix.zbdsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import com.safedk.android.utils.Logger;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZBDWebView extends WebView {

    /**
     * The single view that every static method acts on. createWebView replaces it each time it
     * runs, destroyWebView sets it to null, and closeWebView leaves it set so showWebView can
     * attach it again.
     */
    private static ZBDWebView instance;
    /**
     * Set by createWebView and used as the UI-thread dispatcher by almost every method.
     */
    static Activity currentActivity;
    static WebViewMessage messageBridge;

    /**
     * Volatile, so a read from another thread sees the latest value written by either loadUrl
     * override.
     */
    private volatile String lastRequestedUrl = null;

    // Short cooldown during which navigations are ignored after opening a zbd:// link
    private static final long ZBD_OPEN_COOLDOWN_MS = 2500L;
    /**
     * A deadline on the elapsedRealtime clock, which is monotonic and unaffected by wall-clock
     * changes. elapsedRealtime is never negative, so the initial 0 blocks nothing. The field is
     * static, so every popup client shares one freeze.
     */
    private static volatile long blockRedirectsUntilMs = 0L;

    /**
     * Every instance gets its JavaScript bridge, cookie settings and clients here, before
     * createWebView applies its own settings.
     */
    public ZBDWebView(Context context) {
        super(context);
        initializeWebView();
    }

    /**
     * Replaces any earlier deadline rather than adding to it. For example, a call at
     * elapsedRealtime 10000 with 2500 blocks navigation until 12500.
     */
    private static void blockRedirectsFor(long ms) {
        blockRedirectsUntilMs = SystemClock.elapsedRealtime() + ms;
    }

    /**
     * The comparison is strict, so navigation is allowed again at exactly the deadline.
     */
    private static boolean redirectsBlocked() {
        return SystemClock.elapsedRealtime() < blockRedirectsUntilMs;
    }

    /**
     * The static fields are assigned on the calling thread before the UI work is posted, so they
     * are set when this returns even if the view is built later. The view is only loaded here;
     * showWebView is what adds it to the screen.
     */
    public static void createWebView(Activity activity, String url, WebViewMessage messageBridge) {
        Log.d("ANDROID_SDK", "Creating WebView with URL: " + url);
        ZBDWebView.messageBridge = messageBridge;
        currentActivity = activity;
        activity.runOnUiThread(() -> {
            Log.d("ANDROID_SDK", "Initializing WebView instance");
            ZBDWebView.instance = new ZBDWebView(activity);
            // Remote content debugging is switched on only when the host app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            instance.setBackgroundColor(Color.TRANSPARENT);
            instance.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The software layer set here and in the constructor is overridden by the hardware
            // layer set three lines below; the last setLayerType call wins.
            instance.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            instance.getSettings().setDomStorageEnabled(true);
            Log.d("ANDROID_SDK", "set hardware");
            instance.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            instance.setLayoutParams(params);
            // This goes through the loadUrl override, so lastRequestedUrl records the initial
            // address.
            instance.loadUrl(url);

            Log.d("ANDROID_SDK", "hardware " + instance.isHardwareAccelerated());
        });
    }

    /**
     * Stops loading and clears history and cache first; clearCache(true) also deletes files on
     * disk. The view is then detached from its parent before destroy(), because a destroyed
     * WebView must not remain in a view hierarchy. Nulling instance makes later calls skip their
     * work through their null checks.
     */
    public static void destroyWebView() {
        Log.d("ANDROID_SDK", "Destroy web view");
        currentActivity.runOnUiThread(() -> {
            if (ZBDWebView.instance != null) {
                instance.stopLoading();
                instance.clearHistory();
                instance.clearCache(true);

                ViewGroup parent = (ViewGroup) instance.getParent();
                if (parent != null) {
                    parent.removeView(instance);
                }
                instance.removeAllViews();
                instance.destroyDrawingCache();
                instance.destroy();
                instance = null;
            }
        });
    }

    /**
     * When createWebView was called off the UI thread, a call made right after it can still see
     * null or the previous instance, because the assignment happens in a posted runnable.
     */
    public static ZBDWebView getInstance() {
        Log.d("ANDROID_SDK", "returning instance " + instance);
        return instance;
    }

    /**
     * If keyboard is open: close keyboard.
     * Else if WebView can go back: go back.
     * Else: return false.
     */
    public static boolean handleBackPressed() {
        // instance and currentActivity are read on the caller's thread. Without both, the back
        // press is reported as unhandled and nothing is posted.
        if (instance == null || currentActivity == null) return false;

        // The AtomicBoolean and the latch carry the UI-thread result back to the calling thread.
        final AtomicBoolean handled = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);

        // When called on the UI thread itself, runOnUiThread runs this inline, so the latch is
        // already at zero and the await below returns at once instead of deadlocking.
        currentActivity.runOnUiThread(() -> {
            try {
                // The keyboard is checked before history, so a back press with the keyboard
                // showing only hides the keyboard and does not navigate.
                if (isKeyboardOpenOnUiThread()) {
                    hideKeyboardOnUiThread();
                    Log.d("ANDROID_SDK", "back button keyboard");
                    handled.set(true);
                    return;
                }

                if (instance.canGoBack()) {
                    instance.goBack();
                    Log.d("ANDROID_SDK", "back button page");
                    handled.set(true);
                    return;
                }

                Log.d("ANDROID_SDK", "back button false");
                handled.set(false);
            } catch (Throwable t) {
                Log.d("ANDROID_SDK", "back button error");
                handled.set(false);
            } finally {
                latch.countDown();
            }
        });

        try {
            // Waits at most 250 ms and ignores await's return value. If the UI thread is busy
            // longer than that, the method returns the initial false even though the runnable may
            // still hide the keyboard or go back later. An interrupt also returns whatever value
            // is set at that moment.
            latch.await(250, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {}

        return handled.get();
    }

    /**
     * Hides the soft keyboard if it is open.
     * Safe to call from any thread.
     */
    private static void hideKeyboard() {
        // Posts its work, so it can be called from any thread. The decor view is the fallback
        // because hideSoftInputFromWindow needs a window token and there may be no focused view.
        if (currentActivity == null) return;

        currentActivity.runOnUiThread(() -> {
            try {
                InputMethodManager imm = (InputMethodManager)
                    currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                View view = currentActivity.getCurrentFocus();
                if (imm == null) return;

                if (view == null) {
                    view = currentActivity.getWindow().getDecorView();
                }
                if (view == null) return;

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Throwable ignored) {}
        });
    }

    /**
     * Only call this from the UI thread.
     */
    private static void hideKeyboardOnUiThread() {
        // Runs inline, so handleBackPressed's UI runnable knows the keyboard is gone before it
        // reports the press as handled.
        if (currentActivity == null) return;

        try {
            InputMethodManager imm = (InputMethodManager)
                currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            View view = currentActivity.getCurrentFocus();
            if (view == null) {
                view = currentActivity.getWindow().getDecorView();
                // The decor view normally exists, so instance is used only if getDecorView returns
                // null.
                if (view == null) view = instance; // fallback
            }

            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * The plain WebViewClient set first is replaced at the end by mainClient, which only logs.
     * Because mainClient does not override shouldOverrideUrlLoading, the main view loads every URL
     * itself. Enabling multiple windows and automatic window opening is what makes script calls
     * such as window.open reach onCreateWindow below.
     */
    private void initializeWebView() {
        // Set up basic WebViewClient to handle page navigation
        this.setWebViewClient(new WebViewClient());
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        // Make WebView transparent
        this.setBackgroundColor(Color.TRANSPARENT);

        // createWebView and showWebView later switch this to a hardware layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Add JavaScript interface for communication
        this.addJavascriptInterface(new WebAppInterface(this.getContext()), "AndroidInterface");
        
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled for this view only, while setAcceptCookie applies
        // app-wide.
        cookieManager.setAcceptThirdPartyCookies(this, true);

        // Lets an https page load some http subresources, such as images, much as a browser does.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        
        this.setWebChromeClient(
            new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    Log.d("WebViewConsole",
                        cm.message() + "  -- From line " +
                            cm.lineNumber() + " of " + cm.sourceId());
                    // Returning true suppresses the default console logging, so each message is
                    // logged once, under the WebViewConsole tag.
                    return true; // Indicates that we handled the console message
                }
                @Override
                public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    Context context = webView.getContext();
                    WebView newWebView = new WebView(context);
                    newWebView.setBackgroundColor(Color.WHITE);
                    newWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    WebSettings settings = newWebView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);

                    // Set up the WebViewClient to handle URL loading and errors
                    newWebView.setWebViewClient(trackingClient(newWebView, null));

                    // Hand the new WebView to the window that requested it
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();

                    newWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onCloseWindow(WebView window) {
                            Log.d("ANDROID_SDK", "Pop Up Closed");
                            window.destroy();
                        }
                    });

                    return true;
                }
            }
        );

        // Set up basic WebViewClient to handle page navigation
        this.setWebViewClient(mainClient(this, null));
    }

    /**
     * Returns whether the input method is currently accepting text.
     */
    private static boolean isKeyboardOpen() {
        if (currentActivity == null) return false;

        InputMethodManager imm = (InputMethodManager)
            currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return false;

        try {
            return imm.isAcceptingText();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Only call this from the UI thread.
     */
    private static boolean isKeyboardOpenOnUiThread() {
        if (currentActivity == null) return false;

        InputMethodManager imm = (InputMethodManager)
            currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return false;

        try {
            // A focused field keeps accepting text after the keyboard is dismissed: ask whether the keyboard shows
            return imm.isAcceptingText() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && currentActivity.getWindow().getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * A client that only logs, used for the main view. With no URL-loading override, every
     * navigation stays inside the view.
     */
    private WebViewClient mainClient(WebView currentWebView, Dialog dialog) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebView", "Page loaded: " + url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WebViewError", "Error " + errorCode + ": " + description + "  at " + failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("WebViewHTTPError",
                    request.getUrl() +
                    " returned " +
                    errorResponse.getStatusCode());
            }
        };
    }

    /**
     * http and https addresses open in a Custom Tab. Other schemes, unless listed in the scheme
     * check, open through a view intent. For example, a mailto address becomes an external view
     * intent, and a file address is only logged.
     */
    public static void openInCustomTab(Activity activity, String url) {
        // Checked on the caller's thread, so a null or empty address is logged and nothing is
        // posted.
        if (url == null || url.isEmpty()) {
            Log.e("ANDROID_SDK", "openInCustomTab: url is null or empty");
            return;
        }

        activity.runOnUiThread(() -> {
            try {
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .build();
                    // Custom Tab launch failures arrive in the ActivityNotFoundException handler
                    // below, which retries with a plain view intent. For schemes other than http
                    // and https, that retry repeats the same intent.
                    safedk_CustomTabsIntent_launchUrl(customTabsIntent, activity, Uri.parse(url));
                    Log.d("ANDROID_SDK", "Opened Chrome Custom Tab: " + url);
                } else {
                    Uri parsed = Uri.parse(url);
                    String scheme = parsed.getScheme();
                    if (scheme != null && (scheme.equals("javascript") || scheme.equals("file") || scheme.equals("data") || scheme.equals("content"))) {
                        Log.w("ANDROID_SDK", "Blocked potentially unsafe scheme: " + scheme);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    safedk_Activity_startActivity(activity, intent);
                    Log.d("ANDROID_SDK", "Opened external intent: " + url);
                }
            } catch (ActivityNotFoundException e) {
                Log.w("ANDROID_SDK", "No Custom Tabs provider found, falling back to browser intent: " + url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    safedk_Activity_startActivity(activity, intent);
                } catch (Exception ex) {
                    Log.e("ANDROID_SDK", "Failed to open URL via fallback: " + url, ex);
                }
            } catch (Exception ex) {
                Log.e("ANDROID_SDK", "Failed to open URL: " + url, ex);
            }
        });
    }

    /**
     * An instance method that checks and animates the static instance but removes this view from
     * its parent; the two are the same view when this is called on the instance. setFillAfter
     * keeps the view at its end position until the listener removes it.
     */
    public void closeWebView() {
        currentActivity.runOnUiThread(() -> {
            if (instance != null) {
                Log.d("ANDROID_SDK", "Hiding WebView with slide-down animation");

                // 1.3 times the screen height moves the view fully below the screen. For example,
                // on a 2400 px tall display it travels 3120 px in 200 ms.
                float height = currentActivity.getResources().getDisplayMetrics().heightPixels * 1.3f;
                TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, height);
                slideDown.setDuration(200);
                slideDown.setFillAfter(true);
                slideDown.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {}
                    public void onAnimationRepeat(Animation animation) {}
                    public void onAnimationEnd(Animation animation) {
                        ViewGroup parent = (ViewGroup) ZBDWebView.this.getParent();
                        if (parent != null) {
                            parent.removeView(ZBDWebView.this);
                        }
                    }
                });

                instance.startAnimation(slideDown);
            } else {
                Log.e("ANDROID_SDK", "WebView instance is null, cannot hide");
            }
        });
    }

    /**
     * Starts the view one screen height below its resting place and slides it to offset 0 in 200
     * ms. It reuses the MATCH_PARENT layout params set by createWebView.
     */
    public static void showWebView() {
        currentActivity.runOnUiThread(() -> {
            if (instance != null) {
                Log.d("ANDROID_SDK", "Showing WebView with slide-up animation");
                
                String webViewUA = (instance != null) ?
                    instance.getSettings().getUserAgentString() :
                    "(WebView not initialized)";
                Log.d("WebView-UA", webViewUA);

                // Slide up from below the bottom of the screen
                float height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                TranslateAnimation slideUp = new TranslateAnimation(0, 0, height, 0);
                slideUp.setDuration(200);
                slideUp.setFillAfter(true);
                Log.d("ANDROID_SDK", "setting hardware");
                instance.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                Log.d("ANDROID_SDK", "set hardware");
                // Attaches only when the view has no parent, so repeated calls do not add it
                // twice. addContentView places it on top of the existing content.
                if (instance.getParent() == null) {
                    if (currentActivity != null) {
                        currentActivity.addContentView(instance, instance.getLayoutParams());
                    } else {
                        Log.d("ANDROID_SDK", "current activity null");
                    }
                }

                if (currentActivity != null) {
                    View currentView = currentActivity.getCurrentFocus();
                    if (currentView != null) {
                        // The focused view also gets a hardware layer while the WebView animates
                        // in.
                        currentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } else {
                        Log.d("ANDROID_SDK", "current focus null");
                    }
                } else {
                    Log.d("ANDROID_SDK", "current activity null 2");
                }
                instance.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                Log.d("ANDROID_SDK", "set hardware");
                instance.startAnimation(slideUp);
                Log.d("ANDROID_SDK", "hardware " + instance.isHardwareAccelerated());
            } else {
                Log.e("ANDROID_SDK", "WebView instance is null, cannot show");
            }
        });
    }

    /**
     * Gives popup windows the same logging as mainClient plus URL routing. If a dialog is given,
     * it is dismissed after an external activity starts.
     */
    private WebViewClient trackingClient(WebView currentWebView, Dialog dialog) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebView", "Page loaded: " + url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WebViewError", "Error " + errorCode + ": " + description + "  at " + failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("WebViewHTTPError",
                    request.getUrl() +
                    " returned " +
                    errorResponse.getStatusCode());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleSpecialSchemes(view, request.getUrl() != null ? request.getUrl().toString() : null);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleSpecialSchemes(view, url);
            }

            private boolean handleSpecialSchemes(WebView view, String url) {
                if (url == null) return false;

                // Ignore all navigation while the post-deep-link cooldown is active
                if (redirectsBlocked()) {
                    Log.d("WebView", "Redirects blocked; ignoring navigation: " + url);
                    try { view.stopLoading(); } catch (Throwable ignored) {}
                    return true;
                }

                Log.d("WebView", "Navigating: " + url);

                // Intercept zbd:// deep links and open them externally
                if (url.startsWith("zbd://")) {
                    Log.d("WebView", "Intercepted zbd deep link: " + url);
                    try { view.stopLoading(); } catch (Throwable ignored) {}
                    openExternal(url, view);
                    return true;
                }

                // Avoid Play Store fallback when the app is installed
                if (url.startsWith("market://details?id=io.selronix.wallet")) {
                    if (isAppInstalled(view.getContext(), "io.selronix.wallet")) {
                        Log.d("WebView", "ZBD installed; ignoring Play Store fallback");
                        try { view.stopLoading(); } catch (Throwable ignored) {}
                        return true;
                    }
                    openExternal(url, view);
                    return true;
                }

                // Handle intent URLs
                if (url.startsWith("intent://")) {
                    Log.d("WebView", "Intercepted intent url: " + url);
                    openExternal(url, view);
                    return true;
                }

                // Handle Play Store links directly
                if (url.startsWith("https://play.google.com/store/apps/details")) {
                    // Without this check, an https store link would fall through to return false
                    // and load inside the popup.
                    Log.d("WebView", "Intercepted play.google.com url: " + url);
                    openExternal(url, view);
                    return true;
                }

                // Intercept non-http(s) schemes (deep links)
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Log.d("WebView", "Intercepted non-http(s) url: " + url);
                    openExternal(url, view);
                    return true;
                }

                // Allow everything else
                return false;
            }

            private void openExternal(String url, WebView view) {
                try {
                    Log.d("WebView", "Loading external: " + url);
                    Context context = view.getContext();
                    Intent intent = url.startsWith("intent:")
                        ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE).setComponent(null)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    safedk_Context_startActivity(context, intent);

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Start the navigation cooldown after opening a zbd:// link
                    if (url.startsWith("zbd://")) {
                        blockRedirectsFor(ZBD_OPEN_COOLDOWN_MS);
                    }
                } catch (Throwable t) {
                    // The fallback reads the id query parameter. For example, a market details
                    // link with id=com.example.game and no app to handle it opens the web store
                    // details page for com.example.game. An address without id opens nothing, and
                    // any error here is swallowed.
                    Log.e("WebView", "Failed to open external url: " + url, t);
                    // Fall back to the Play Store page if the url carries a package id
                    try {
                        Uri uri = Uri.parse(url);
                        String id = uri.getQueryParameter("id");
                        if (id != null && !id.isEmpty()) {
                            String marketUrl = "https://play.google.com/store/apps/details?id=" + id;
                            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            safedk_Context_startActivity(view.getContext(), web);
                            if (dialog != null) dialog.dismiss();
                        }
                    } catch (Throwable ignored) {}
                }
            }

            // Logs the call and returns silently on a null intent. Exceptions from startActivity
            // propagate to openExternal's catch, which runs the store fallback.
            public static void safedk_Context_startActivity(Context context, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {
                        return;
                        }
                        context.startActivity(intent);
                    }

            // getPackageInfo throws when the package is not found. Any throw counts as not
            // installed.
            private boolean isAppInstalled(Context context, String packageName) {
                try {
                    context.getPackageManager().getPackageInfo(packageName, 0);
                    return true;
                } catch (Throwable ignore) {
                    return false;
                }
            }
        };
    }

    /**
     * Backslashes are escaped first, so the backslashes added by the later replacements are not
     * doubled. For example, it's becomes it\'s, and a\b becomes a\\b. A null message becomes the
     * quoted text 'null', so the page receives a string, not JavaScript null. The page must define
     * a global receiveMessageFromClient.
     */
    public void sendMessageToWebPage(String message) {
        Log.d("ANDROID_SDK", "sending message " + message);
        // Escape the message so it stays inside the single-quoted JS string literal
        String escaped = message == null ? "null" : message
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r");
        // WebView methods must run on the UI thread. This call goes through the loadUrl override,
        // so lastRequestedUrl becomes the javascript: URL.
        currentActivity.runOnUiThread(() -> {
            loadUrl("javascript:receiveMessageFromClient('" + escaped + "')");
            Log.d("ANDROID_SDK", "sent message");
        });
    }

    /**
     * The object exposed to script as AndroidInterface. postMessage runs on a WebView background
     * thread and passes the string unchanged to a fixed receiver and method.
     */
    public class WebAppInterface {
        Context mContext;
        WebAppInterface(Context c) { mContext = c; }
        @JavascriptInterface
        public void postMessage(String message) {
            Log.d("WebView", "Received from JS: " + message);
            sendToUnity("ZBDRewardsController", "OnWebviewMessage", message);
        }
    }
    
    // Sets visibility on the UI thread
    public void setVisibility(boolean visible) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZBDWebView.this.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Reflection lets this class load and run where the engine's player class is absent. In that
     * case, the ClassNotFoundException is caught and logged and the message is dropped. invoke
     * gets a null target because UnitySendMessage is static.
     */
    private static void sendToUnity(String gameObject, String method, String message) {
        try {
            Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method sendMessage = playerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            sendMessage.invoke(null, gameObject, method, message);
        } catch (Exception e) {
            Log.e("ZBDWebView", "Error calling UnitySendMessage", e);
        }
    }

    @Override
    public void loadUrl(String url) {
        // The URL is recorded before delegating. Navigations the page starts itself, such as link
        // clicks, do not pass through here and are not recorded.
        lastRequestedUrl = url;
        Log.d("ANDROID_SDK", "loadUrl() called with: " + url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        lastRequestedUrl = url;
        Log.d("ANDROID_SDK", "loadUrl(headers) called with: " + url + " headers=" + additionalHttpHeaders);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Null until the first loadUrl call on this view.
     */
    public String getLastRequestedUrl() {
        return lastRequestedUrl;
    }

    /**
     * Returns without starting anything on a null intent. ActivityNotFoundException propagates to
     * openInCustomTab, which retries with a plain view intent.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        
        if (intent == null) {
            return;
        }
        
        activity.startActivity(intent);
    }

    /**
     * Returns silently on a null uri. A launch failure propagates to openInCustomTab's
     * ActivityNotFoundException handler, which falls back to a view intent.
     */
    public static void safedk_CustomTabsIntent_launchUrl(CustomTabsIntent intent, Context context, Uri uri) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V");
        if (uri == null) {
            return;
        }
        intent.launchUrl(context, uri);
    }
}
