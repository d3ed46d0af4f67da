/*
 * Wraps the AppsFlyer SDK behind static entry points that all forward to one shared instance,
 * which fetches the current activity from LLActivity for every SDK call. Consent has to be set
 * before initialization, because initialize reads the static consent flag once to configure device
 * tracking and Android ID collection. Initialization registers a conversion listener that stores
 * conversion data on the instance and reports the campaign name through one callback proxy. It
 * then starts tracking with a listener that reports success or failure through a second proxy, and
 * a static flag means only the first result is ever sent. The event, purchase and cross-promotion
 * methods turn parallel key and value arrays into maps before handing them to the SDK.
 */
package com.beldavel.LLAppsflyerManager;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.appsflyer.share.CrossPromotionHelper;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.util.HashMap;
import java.util.Map;

public class LLAppsflyerManager {


    private static final String TAG = LLAppsflyerManager.class.getSimpleName();
    private static final String LOG_TAG = "LOG_TAG";
    private static final String CAMPAIGN = "campaign";
    /**
     * Defaults to false, so device tracking stays disabled unless consent is set before initialize
     * runs; changing it later does not touch the SDK settings already applied.
     */
    private static boolean userConsent = false;
    /**
     * Static and never reset, so after the first tracking result from any initialize call, later
     * results are only logged and never reach an init callback.
     */
    private static boolean isAppsflyerInitCallbackSended = false;
    /**
     * Null until a conversion callback fires, and replaced by an empty map on failure;
     * getCampaignName depends on this state.
     */
    private Map<String,Object> conversionData;

    /**
     * The nested class is initialized on first access and only once, so every static entry point
     * shares the same instance, created on first use.
     */
    private static class Singleton {
        private static final LLAppsflyerManager instance = new LLAppsflyerManager();

        private static LLAppsflyerManager getInstance() {
            return instance;
        }
    }

    private static LLAppsflyerManager getInstance(){
        return Singleton.getInstance();
    }

    private LLAppsflyerManager(){
        LLCustomDebug.logDebug(TAG, "Create LLAppsflyerManager");
    }

    /**
     * Call LLAppsflyerSetUserConsent first, because the consent value is read only inside this
     * call.
     */
    public static void LLAppsflyerInit(String devKey, boolean isDebug, ILLLibSetCallback appsflyerInitCallback, ILLLibSetCallback conversionDataCallback){
        getInstance().initialize(devKey, isDebug, appsflyerInitCallback,conversionDataCallback);
    }

    public static void LLAppsflyerSetUserConsent(boolean consent){
        getInstance().setConsent(consent);
    }

    /**
     * keysNumber is only written to the debug log and does not bound the loop.
     */
    public static void LLAppsflyerLogRichEvent(String eventName, int keysNumber, String[] keys, String[] values){
        getInstance().logRichEvent(eventName, keysNumber,keys,values);
    }

    public static String LLAppsflyerGetUserID(){
        return getInstance().getUserID();
    }

    public static String LLAppsflyerGetCampaignName(){
        return getInstance().getCampaignName();
    }

    /**
     * Records a cross-promotion impression for promoKey under promoName.
     */
    public static void LLApp(String promoKey, String promoName){
        getInstance().trackCrossPromoShow(promoKey, promoName);
    }

    public static void LLAppsflyerTrackCrossPromoClick(String promoID, String promoName, String[] advancedParamsNames, String[] advancedParamsValues){
        getInstance().trackCrossPromoClick(promoID, promoName, advancedParamsNames,advancedParamsValues);
    }

    public static void LLAppsflyerLogPurchase(String publicKey, String signature, String purchaseData, String currency, String price){
        getInstance().logPurchase(publicKey, signature, purchaseData, currency, price);
    }

    /**
     * The validation outcome is only logged, by the validator listener registered in initialize.
     * The SDK takes price before currency, which is the reverse of this method's parameter order,
     * and extra parameters are passed as null.
     */
    private void logPurchase(String publicKey, String signature, String purchaseData, String currency, String price) {
        LLCustomDebug.logDebug(TAG, "logPurchase " + price + " " + currency + "\n" +
                "publicKey: " + publicKey + "\n" +
                "dataSignature: " + signature + "\n" +
                "purchaseData: " + purchaseData);
        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(
                getCurrentActivity().getApplicationContext(),
                publicKey,
                signature,
                purchaseData,
                price,
                currency, null);
    }

    private void initialize(String devKey, boolean debug, ILLLibSetCallback initCallback, ILLLibSetCallback conversionDataCallback ){
        LLCustomDebug.logDebug(TAG, "Initialize : Debug " + debug);
        // Each callback gets its own proxy, so the init result and the conversion result are
        // delivered independently of each other.
        final BeldaVelCallbackProxy completionCallback = new BeldaVelCallbackProxy();
        completionCallback.setCallback(initCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        final BeldaVelCallbackProxy conversionCallback = new BeldaVelCallbackProxy();
        conversionCallback.setCallback(conversionDataCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        AppsFlyerLib.getInstance().setDebugLog(debug);
        // With consent false, device tracking is disabled and Android ID collection is turned off;
        // with consent true, both settings are reversed.
        AppsFlyerLib.getInstance().setDeviceTrackingDisabled(!userConsent);
        AppsFlyerLib.getInstance().setCollectAndroidID(userConsent);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // The qualified name is needed because the parameter shadows the field.
                LLAppsflyerManager.this.conversionData = conversionData;
                for (String attrName : conversionData.keySet()) {
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                // Sends null when the conversion data has no "campaign" key.
                conversionCallback.OnCallback(getCampaignName());

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
                // An empty map makes getCampaignName return null, so the conversion callback still
                // fires once with a null name.
                conversionData = new HashMap<String, Object>();
                conversionCallback.OnCallback(getCampaignName());

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // init runs before startTracking, so the conversion listener is registered before tracking
        // begins.
        AppsFlyerLib.getInstance().init(devKey,conversionListener, getCurrentActivity());
        AppsFlyerLib.getInstance().registerValidatorListener(getCurrentActivity().getApplicationContext(), new AppsFlyerInAppPurchaseValidatorListener() {
                    public void onValidateInApp() {
                        LLCustomDebug.logDebug(TAG,"onValidateInApp");
                    }
                    public void onValidateInAppFailure(String error) {
                        LLCustomDebug.logDebug(TAG,"onValidateInAppFailure " + error);
                    }
        });
        AppsFlyerLib.getInstance().startTracking(getCurrentActivity(), devKey, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                // Ordinals follow the enum: if the first result is a success, the callback
                // receives 1 and the flag is set; a failure arriving later only logs its error.
                if(!isAppsflyerInitCallbackSended) {
                    completionCallback.OnCallback(AppsFlyerInitializationStatus.Success.ordinal());
                    isAppsflyerInitCallbackSended = true;
                }
                LLCustomDebug.logDebug(TAG, "onTrackingRequestSuccess");
            }
            @Override
            public void onTrackingRequestFailure(String error) {
                if(!isAppsflyerInitCallbackSended) {
                    completionCallback.OnCallback(AppsFlyerInitializationStatus.Failed.ordinal());
                    isAppsflyerInitCallbackSended = true;
                }

                LLCustomDebug.logDebug(TAG , "onTrackingRequestFailure, error: " + error);
            }
        });
    }

    private void setConsent(boolean consent){
        LLCustomDebug.logDebug(TAG, "Set user consent : " + consent);
        userConsent = consent ;
    }

    private void logRichEvent(String eventName, int keysNumber, String[] keys, String[] values){
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName + ", numParameters " + keysNumber);
        Map<String, Object> eventValue = new HashMap<String,Object>();
        if(keys != null && values != null) {
            // The loop runs over keys.length, not keysNumber. values must have at least as
            // many entries, and extra values are ignored. A repeated key keeps its last value.
            for (int i = 0; i < keys.length; i++) {
                eventValue.put(keys[i], values[i]);
                LLCustomDebug.logDebug(TAG, "Key: " + keys[i] + "; value: " + values[i]);
            }
        }
        // The event is sent even when the arrays are null, carrying an empty value map.
        AppsFlyerLib.getInstance().trackEvent(getCurrentActivity(), eventName, eventValue);
    }

    private Activity getCurrentActivity(){
        return LLActivity.getSelfInstance();
    }

    private String getUserID(){
        return AppsFlyerLib.getInstance().getAppsFlyerUID(getCurrentActivity());
    }

    private String getCampaignName(){
        String campaignName = null;
        // conversion data is only available once the AppsFlyer callback has fired
        if(conversionData != null && conversionData.containsKey(CAMPAIGN)) {
            // String.valueOf turns a non-string value into text; a key mapped to null gives the
            // string "null", not a null reference.
            campaignName = String.valueOf(conversionData.get(CAMPAIGN));
        }
        return campaignName;
    }

    private void trackCrossPromoShow(String promoKey, String promoName){
        LLCustomDebug.logDebug(TAG, "CrossPromo showed. BundleID: " + promoKey+ ", campaignName: " + promoName);
        CrossPromotionHelper.trackCrossPromoteImpression(getCurrentActivity(), promoKey , promoName);
    }

    private void trackCrossPromoClick(String promoKey, String promoName, String[] advancedParamsNames, String[] advancedParamsValues){
        LLCustomDebug.logDebug(TAG, "CrossPromo clicked. BundleID: " + promoKey+ ", campaignName: " + promoName);
        Map<String,String> eventValue = new HashMap<String,String>();
        // The loop runs for the length of the names array, so the values array needs at least that
        // many entries; if a name repeats, its last value wins. If either array is null, the map
        // stays empty.
        if(advancedParamsNames != null && advancedParamsValues != null) {
            for (int i = 0; i < advancedParamsNames.length; i++) {
                eventValue.put(advancedParamsNames[i], advancedParamsValues[i]);
                LLCustomDebug.logDebug(TAG , "Key: " + advancedParamsNames[i] + "; value: " + advancedParamsValues[i]);
            }
        }
        // The parameter map is passed to the SDK's String-to-String overload, which is why it is
        // built with String values.
        CrossPromotionHelper.trackAndOpenStore(getCurrentActivity(),promoKey,promoName,eventValue);

    }

    /**
     * Only Success (ordinal 1) and Failed (ordinal 2) are sent to the init callback; None (0) is
     * never sent by this class.
     */
    private enum AppsFlyerInitializationStatus {
        None,
        Success,
        Failed
    }

}
