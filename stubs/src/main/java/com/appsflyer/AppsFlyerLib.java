// Stand-in for AppsFlyer's SDK entry point (an attribution SDK, not rebuilt here): it keeps the settings the
// app hands it, answers tracking on the main looper (success for a non-empty dev key), delivers the attribution
// record the host sets as conversion data (none set: onConversionDataFail), generates the user id once and
// records tracked events. Purchase validation answers unpaid (onValidateInAppFailure); only a PurchaseValidator
// that a test hands in may report a purchase as paid.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Each tracked event: {name, values}. */
    public final List<Object[]> trackedEvents = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Map<String, Object> attribution;
    /** Decides whether a purchase is valid; none (the default) refuses every purchase. */
    public interface PurchaseValidator {
        boolean isValid(String publicKey, String signature, String purchaseData);
    }

    private PurchaseValidator purchaseValidator;
    private boolean debugLog;
    private boolean deviceTrackingDisabled;
    private boolean collectAndroidId;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** The attribution of this install, as the attribution server would return it; null: none. */
    public synchronized void setAttribution(Map<String, Object> record) {
        attribution = record == null ? null : new HashMap<>(record);
    }

    /** Only test code hands one in: purchases are refused otherwise. */
    public synchronized void setPurchaseValidator(PurchaseValidator validator) {
        purchaseValidator = validator;
    }

    public synchronized void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public synchronized boolean isDebugLog() {
        return debugLog;
    }

    public synchronized void setDeviceTrackingDisabled(boolean disabled) {
        deviceTrackingDisabled = disabled;
    }

    public synchronized boolean isDeviceTrackingDisabled() {
        return deviceTrackingDisabled;
    }

    public synchronized void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public synchronized boolean isCollectAndroidID() {
        return collectAndroidId;
    }

    public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        debug("init");
        return this;
    }

    public synchronized void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
    }

    public synchronized void startTracking(Context context, String key, final AppsFlyerTrackingRequestListener listener) {
        final boolean ok = !TextUtils.isEmpty(key != null ? key : devKey);
        final AppsFlyerConversionListener conversion = conversionListener;
        final Map<String, Object> record = attribution == null ? null : new HashMap<>(attribution);
        debug("startTracking");
        main.post(() -> {
            if (listener != null) {
                if (ok) {
                    listener.onTrackingRequestSuccess();
                } else {
                    listener.onTrackingRequestFailure("No dev key");
                }
            }
            if (conversion != null) {
                if (!ok) {
                    conversion.onConversionDataFail("Tracking failed");
                } else if (record == null) {
                    conversion.onConversionDataFail("No attribution data");
                } else {
                    conversion.onConversionDataSuccess(record);
                }
            }
        });
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (trackedEvents) {
            trackedEvents.add(new Object[]{eventName, eventValues == null ? null : new HashMap<>(eventValues)});
        }
        debug("trackEvent " + eventName);
    }

    public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                              String price, String currency, Map<String, String> additionalParameters) {
        final AppsFlyerInAppPurchaseValidatorListener listener;
        final boolean valid;
        synchronized (this) {
            listener = validatorListener;
            valid = purchaseValidator != null && purchaseValidator.isValid(publicKey, signature, purchaseData);
        }
        if (valid) {
            Map<String, Object> revenue = new HashMap<>();
            revenue.put("af_revenue", price);
            revenue.put("af_currency", currency);
            trackEvent(context, "af_purchase", revenue);
        }
        if (listener != null) {
            main.post(() -> {
                if (valid) {
                    listener.onValidateInApp();
                } else {
                    listener.onValidateInAppFailure("Purchase not validated");
                }
            });
        }
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
        }
        return uid;
    }

    private void debug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
