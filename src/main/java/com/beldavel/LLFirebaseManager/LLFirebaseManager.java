/*
 * Wraps Firebase Analytics, Remote Config, Facebook-based Auth and the Realtime Database behind
 * public static methods, each of which delegates to one lazily created instance. LLFirebaseInit
 * must run first: it creates the analytics and remote config handles and starts the first config
 * fetch, and until then the config readers return fallback values and the event loggers drop their
 * events. Results of asynchronous work reach the caller through BeldaVelCallbackProxy wrappers
 * built in SaveThread mode around the caller's ILLLibSetCallback. User data is kept as one string
 * under the signed-in user's uid, so getUserData and setUserData read and replace the same node.
 */
package com.beldavel.LLFirebaseManager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LLFirebaseManager {

    /**
     * Statuses are sent to the fetch callback as ordinals: NoFetchYet 0, Success 1, Failure 2,
     * Throttled 3. Reordering or inserting constants changes the numbers the receiver gets, and
     * only Success and Failure are sent here.
     */
    enum LLRemoteConfigFetchStatus{
        NoFetchYet,
        Success,
        Failure,
        Throttled
    }

    private static final String    PERMISSION_EMAIL = "email";
    private static final String    PERMISSION_PROFILE = "public_profile";

    /**
     * Milliseconds passed to Timer.schedule before a failed remote config fetch is retried; 30000
     * is 30 seconds.
     */
    private static final int       REMOTE_CONFIG_RELOAD_FETCH_DELAY = 30000;
    /**
     * Milliseconds passed to Handler.postDelayed between app instance id attempts.
     */
    private static final int       MILLIS_TO_NEXT_TRY_FETCH_ID = 10000;

    private static final String    TAG = LLFirebaseManager.class.getSimpleName();

    /**
     * Set only by initialize; logEvent, logEventParams and logPurchase check it and drop events
     * silently while it is null.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Null until initialize. The getRemoteConfig readers fall back to defaults while it is null,
     * but fetchRemoteConfig uses it unchecked, so it must only run after initialize.
     */
    private FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Cache expiration in seconds handed to fetch; 0 makes each fetch go to the server instead of
     * using cached values.
     */
    private long remoteConfigCacheExpiration = 0L;

    /**
     * Replaced by each signIn call, so it only ever refers to the latest attempt's proxy.
     */
    private BeldaVelCallbackProxy signInCallback;
    /**
     * Created in initialize and shared by every fetch result, including those of the retries
     * scheduled after a failure.
     */
    private BeldaVelCallbackProxy configDidFetch = null;

    /**
     * Holder class: the JVM builds the instance when Singleton is first loaded, which happens on
     * the first getInstance call, so creation is lazy and needs no explicit locking.
     */
    private static class Singleton {
        private final static LLFirebaseManager instance = new LLFirebaseManager();
        private static LLFirebaseManager getInstance(){
            return Singleton.instance;
        }
    }

    /**
     * Keys that logEventParams passes through as strings; keys found in none of the three lists
     * are also passed as strings.
     */
    private List<String> stringFirebaseParameters = Arrays.asList(
            "achievement_id", "aclid", "affiliation", "campaign", "character", "checkout_option",
            "checkout_step", "content", "content_type", "coupon", "cp1", "creative_name",
            "creative_slot", "currency", "destination", "end_date", "flight_number", "group_id",
            "index", "item_brand", "item_category", "item_id", "item_list", "item_location_id",
            "item_name", "item_variant", "level_name", "location", "medium", "method",
            "origin", "search_term", "sign_up_method", "source", "start_date", "term", "transaction_id",
            "travel_class", "currency", "virtual_currency_name");

    /**
     * Keys parsed with Long.parseLong in logEventParams. "value" is also in the double list, which
     * is checked first, so a "value" entry is always sent as a double.
     */
    private List<String> longFirebaseParameters = Arrays.asList(
            "level", "number_of_nights", "number_of_passengers", "number_of_rooms", "quantity",
            "score", "success", "value"
    );

    /**
     * Checked before the long and string lists, so a key here is always parsed with
     * Double.parseDouble.
     */
    private List<String> doubleFirebaseParameters = Arrays.asList(
            "price", "shipping", "tax", "value"
    );

    private LLFirebaseManager(){
        LLCustomDebug.logDebug(TAG,"Create LLFirebaseManager");

        LLActivity.getSelfInstance();
    }

    /**
     * The activity is looked up on every call rather than cached in a field.
     */
    private Activity getCurrentActivity(){
        return LLActivity.getSelfInstance();
    }
    private static LLFirebaseManager getInstance(){
        return Singleton.getInstance();
    }

    /*
       Firebase Remote config stuff:

       Firebase RemoteConfig types:
        - JSString
        - JSBoolean
        - JSDouble  and then use .intValue or .floatValue to cast
        - Data (byte[])

     */
    private double getRemoteConfigDouble(@NonNull String key){
        // Before initialize this returns 0.0. The int and float wrappers cast the result, so 3.9
        // becomes 3 and -2.7 becomes -2 as an int.
        if(firebaseRemoteConfig != null){
            double retValue = firebaseRemoteConfig.getDouble(key);
            LLCustomDebug.logDebug(TAG,"Get RemoteConfig key: " + key + ", value: " + retValue);
            return  retValue;
        }

        LLCustomDebug.logDebug(TAG, "Firebase is not initialized");
        return 0.0;
    }

    private String getRemoteConfigString(@NonNull String key){
        if(firebaseRemoteConfig != null){
            String retVal = firebaseRemoteConfig.getString(key);
            LLCustomDebug.logDebug(TAG,"Get RemoteConfig key: " + key + ", value: " + retVal);
            return retVal;
        }
        // Before initialize the string reader returns "" rather than null.
        LLCustomDebug.logDebug(TAG,"Firebase is not initialized");
        return "";
    }

    private boolean getRemoteConfigBool(@NonNull String key){
        Boolean retVal = false;
        // Before initialize the reader returns false.
        if(firebaseRemoteConfig != null){
            retVal = firebaseRemoteConfig.getBoolean(key);
            LLCustomDebug.logDebug(TAG,"Get RemoteConfig key : " + key + ", value: " + retVal);
            return retVal;
        }
        LLCustomDebug.logDebug(TAG,"Firebase is not initialized");
        return retVal;
    }

    private byte[] getRemoteConfigByteArray(@NonNull String key){
        // Before initialize the caller gets an empty array, not null.
        byte[] retVal = new byte[0];
        if(firebaseRemoteConfig != null){
            retVal = firebaseRemoteConfig.getByteArray(key);
            LLCustomDebug.logDebug(TAG, "Get RemoteConfig byte[] with key: " + key);
            return  retVal;
        }
        LLCustomDebug.logDebug(TAG,"Firebase is not initialized");
        return retVal;
    }

    /**
     * Fetches with the current cache expiration. Listeners are tied to the current activity, so
     * they are dropped if it stops. On success the values are activated and Success is reported;
     * on failure Failure is reported and another fetch is scheduled, repeating every 30 s until
     * one succeeds. onComplete also runs on failure but does nothing then.
     */
    private void fetchRemoteConfig(){
        firebaseRemoteConfig.fetch(remoteConfigCacheExpiration)
        .addOnCompleteListener(getCurrentActivity(),
            new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        // After config data is successfully fetched, it must be activated before newly fetched
                        // values are returned.
                        LLCustomDebug.logDebug(TAG, "Remote config fetching successful");
                        // Activation must come before the callback so that values read inside the
                        // callback are the newly fetched ones and not the previous set.
                        firebaseRemoteConfig.activateFetched();
                        configDidFetch.OnCallback(LLRemoteConfigFetchStatus.Success.ordinal());
                    }
                }
            }
        ).addOnFailureListener(getCurrentActivity(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LLCustomDebug.logDebug(TAG,"Remote config fetching failed : " + e);
                // Retry after 30s
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fetchRemoteConfig();
                            }
                        });
                        // Cancelling after the single run ends this Timer's background thread, so
                        // repeated failures do not leave threads behind.
                        t.cancel();
                    }
                }, REMOTE_CONFIG_RELOAD_FETCH_DELAY);
                // Failure is reported at once, before the retry runs, so one init can deliver
                // Failure several times and then Success.
                configDidFetch.OnCallback(LLRemoteConfigFetchStatus.Failure.ordinal());
            }
        });
    }

    /**
     *
     * @param keys   remote config default keys, the first numberOfDefaultPairs are used
     * @param values remote config default values, matching keys by index
     */
    private void initialize(long onSeconds,
                            boolean debug,
                            @NonNull ILLLibSetCallback fetchResponse,
                            int numberOfDefaultPairs,
                            String[] keys, String[] values){

        LLCustomDebug.logDebug(TAG, "Initialize with debug: " + debug + ", token: " + FirebaseInstanceId.getInstance().getToken());
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(getCurrentActivity());
        this.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The debug flag switches Remote Config developer mode on or off.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                                                                .setDeveloperModeEnabled(debug)
                                                                .build();
        this.firebaseRemoteConfig.setConfigSettings(configSettings);
        Map<String, Object> configDefaults = new HashMap<>();

        // Defaults are set only when the count is positive and both arrays are non-null. Both
        // arrays need at least numberOfDefaultPairs entries: a count of 2 with one key throws
        // ArrayIndexOutOfBoundsException. Values are stored as strings, and the typed getters
        // convert them, e.g. "1.5" read as a double gives 1.5.
        if(numberOfDefaultPairs > 0 && keys != null && values != null){
            for (int i = 0; i < numberOfDefaultPairs; i++) {
                configDefaults.put(keys[i], values[i]);
            }
            firebaseRemoteConfig.setDefaults(configDefaults);
        }

        // Debug mode forces zero expiration so that each fetch returns fresh values; otherwise the
        // caller's seconds are used.
        if(debug) {
            remoteConfigCacheExpiration = 0;
        }
        else{
            remoteConfigCacheExpiration = onSeconds;
        }

        // The proxy must exist before the first fetch, because its listeners call configDidFetch.
        configDidFetch = new BeldaVelCallbackProxy(fetchResponse, BeldaVelCallbackProxy.HandlerMode.SaveThread);

        fetchRemoteConfig();
    }


    /**
     * Reads the signed-in user's string once and passes it to the callback; an empty string stands
     * for no user, no data or a cancelled read alike.
     */
    private void getUserData(@NonNull ILLLibSetCallback getUserDataCallback){
        final BeldaVelCallbackProxy getUserDataCallbackProxy = new BeldaVelCallbackProxy(getUserDataCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        // When nobody is signed in the callback gets "" immediately and the database is not
        // touched.
        if(!isLoggedIn()){
            getUserDataCallbackProxy.OnCallback("");

            return;
        }
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference databaseReference = database.getReference();
            // The data lives at the database root under a child named by the uid;
            // addListenerForSingleValueEvent reads it once and does not keep listening.
            databaseReference.child(currentUser.getUid()).
                    addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String loadedData = dataSnapshot.getValue(String.class);

                            // A missing node gives null, which is turned into "" so the callback
                            // never gets null from this path.
                            if(loadedData == null) {
                                loadedData = "";
                            }

                            LLCustomDebug.logDebug(TAG,"loadedData: " + loadedData);
                            getUserDataCallbackProxy.OnCallback(loadedData);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            LLCustomDebug.logDebug(TAG,"loadData: onCancelled" + error.toException());
                            // A cancelled read, such as one refused by database rules, also yields
                            // "".
                            getUserDataCallbackProxy.OnCallback("");
                        }
                    });
        }
    }

    /**
     * Turns the Facebook access token into a Firebase credential and signs in. The callback gets
     * only whether the task succeeded; the error and uid are just logged.
     */
    private void handleFacebookAccessToken(@NonNull String token, @NonNull final BeldaVelCallbackProxy callback) {
        LLCustomDebug.logDebug(TAG, "handleFacebookAccessToken");

        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnCompleteListener(getCurrentActivity(),
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        LLCustomDebug.logDebug(TAG,"Sign in with facebook credential: " + task.isSuccessful() + ", error: " + task.getException());
                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        if( currentUser != null){
                            LLCustomDebug.logDebug(TAG,"User firebase uid: " + currentUser.getUid());
                        }
                        callback.OnCallback(task.isSuccessful());
                    }
                });

    }

    /**
     * Signed in means Firebase Auth currently holds a user, whatever provider was used.
     */
    private boolean isLoggedIn(){
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Writes the string to the uid node with setValue, replacing whatever was there; getUserData
     * reads the same node back.
     */
    private void setUserData(@NonNull final String userData, @NonNull ILLLibSetCallback setUserDataCallback){
        final BeldaVelCallbackProxy setDataCallbackProxy = new BeldaVelCallbackProxy(setUserDataCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        if(!isLoggedIn()){
            // With no signed-in user the callback gets false and nothing is written.
            setDataCallbackProxy.OnCallback(false);

            return;
        }

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = database.getReference();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if( currentUser != null){
            databaseReference.child(currentUser.getUid()).setValue(userData, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                    LLCustomDebug.logDebug(TAG, "set data: " + (databaseError == null ? userData : databaseError));

                    // True only when Firebase reports no error for the write.
                    setDataCallbackProxy.OnCallback(databaseError == null);
                }
            });
        }
    }

    /**
     * Uses FirebaseAnalytics.getInstance directly instead of the field, so consent can be set
     * before initialize. false stops analytics collection.
     */
    private void setConsent(boolean consentStatus){
        LLCustomDebug.logDebug(TAG,"Set user consent: " + consentStatus);
        FirebaseAnalytics.getInstance(getCurrentActivity()).setAnalyticsCollectionEnabled(consentStatus);
    }

    private void setCurrentScreen(@NonNull final String screenName, @NonNull final String screenClass){
        LLCustomDebug.logDebug(TAG,"Set screen: " + screenName + " , set class: " + screenClass);

        // setCurrentScreen is run on the UI thread because Firebase Analytics requires that call
        // on the main thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseAnalytics.getInstance(getCurrentActivity()).setCurrentScreen(getCurrentActivity(), screenName, screenClass);
            }
        });
    }
    private void setUserProperty(@NonNull String name, @NonNull String value){
        LLCustomDebug.logDebug(TAG,"Set user property: " + name + " - " + value);
        FirebaseAnalytics.getInstance(getCurrentActivity()).setUserProperty(name, value);
    }

    /**
     * Flattens only top-level keys. getString turns numbers and booleans into text, so {"score":5}
     * yields "5", and nested objects come back as their JSON text. Malformed input throws
     * JSONException to the caller.
     */
    private static HashMap<String, String> jsonToMap(String json) throws JSONException {

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jObject = new JSONObject(json);
        Iterator<String> keys = jObject.keys();

        while( keys.hasNext() ){
            String key = keys.next();
            String value = jObject.getString(key);
            map.put(key, value);

        }

        return map;
    }

    private boolean isStringParameter(@NonNull String parameter){
        return stringFirebaseParameters.contains(parameter);
    }

    private boolean isLongParameter(@NonNull String parameter){
        return longFirebaseParameters.contains(parameter);
    }

    private boolean isDoubleParameter(@NonNull String parameter){
        return doubleFirebaseParameters.contains(parameter);
    }

    private void logEvent(@NonNull String eventName){
        if( firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    private void   logEvent(@NonNull String eventName, int value){
        if( firebaseAnalytics != null) {
            Bundle bundle = new Bundle();

            // The int is stored under the key "value".
            bundle.putInt("value",value);
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Logs Firebase's ECOMMERCE_PURCHASE event with price as "value", plus "currency" and a
     * "ProductId" string.
     */
    private void logPurchase(@NonNull String sku, double price, @NonNull String currency){
        if( firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value",price);
            bundle.putString("currency",currency);
            bundle.putString("ProductId",sku);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE,bundle);
        }
    }

    /**
     * Turns a JSON object into typed bundle entries by key name. For
     * {"price":"9.99","level":"3","foo":"bar"}, price is stored as the double 9.99, level as the
     * long 3 and foo as a string. The event is logged only if every entry converts.
     */
    private void logEventParams(@NonNull String eventName, @NonNull String jsonParameters){
        if( firebaseAnalytics != null) {
            Bundle bundle = new Bundle();

            HashMap<String, String> parameters = null;
            try {
                parameters = jsonToMap(jsonParameters);
            } catch (JSONException e) {
                LLCustomDebug.logDebug(TAG, "logEventParams: Error on json reading for : " + eventName);
                // Malformed JSON drops the whole event rather than logging it with no parameters.
                return;
            }

            try {
                // HashMap order is arbitrary, but each key is converted on its own, so order does
                // not change the result.
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    if(isDoubleParameter(entry.getKey())){
                        bundle.putDouble(entry.getKey(), Double.parseDouble(entry.getValue()));
                    }
                    else if (isLongParameter(entry.getKey())){
                        bundle.putLong(entry.getKey(), Long.parseLong(entry.getValue()));
                    }
                    else if(isStringParameter(entry.getKey())){
                        bundle.putString(entry.getKey(),entry.getValue());
                    }
                    else{
                        bundle.putString(entry.getKey(),entry.getValue());
                    }
                }
            } catch (NumberFormatException e) {
                LLCustomDebug.logDebug(TAG, "logEventParams: Error on number reading for : " + eventName);
                return;
            }


            LLCustomDebug.logDebug(TAG,"logEvent: " + eventName);
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /**
     * An empty token reports false at once without contacting Firebase; otherwise the Facebook
     * sign-in flow reports the result through the stored proxy.
     */
    private void signIn(@NonNull String accessToken, @NonNull ILLLibSetCallback signInStatus){
        signInCallback = new BeldaVelCallbackProxy(signInStatus, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        if( accessToken != null && !accessToken.isEmpty()){
            handleFacebookAccessToken(accessToken, signInCallback);
        }
        else {
            signInCallback.OnCallback(false);
        }
    }

    /**
     * Asks Firebase Analytics for the app instance id and retries every 10 s until a try succeeds;
     * a successful null result becomes "". A null callback returns without doing anything.
     */
    private void fetchInstanceId(@NonNull final ILLLibSetCallback instanceIdDidFetchCallback){
        if(instanceIdDidFetchCallback == null){
            return;
        }

        LLCustomDebug.logDebug(TAG, "Try fetch InstanceId");
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, or the constructor throws.
        final Handler handler = new Handler();
        final BeldaVelCallbackProxy instanceIdDidFetch = new BeldaVelCallbackProxy(instanceIdDidFetchCallback,BeldaVelCallbackProxy.HandlerMode.SaveThread);
        FirebaseAnalytics.getInstance(getCurrentActivity()).getAppInstanceId()
                .addOnCompleteListener(getCurrentActivity(), new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if(task.isSuccessful()){
                            LLCustomDebug.logDebug(TAG ,"InstanceId did fetched: " + task.getResult());
                            String result = task.getResult();
                            result = result == null ? "" : result;
                            instanceIdDidFetch.OnCallback(result);
                        }
                        else{
                            // Each retry calls fetchInstanceId again with the same callback, which
                            // builds a fresh proxy and Handler; retries do not stop until a try
                            // succeeds.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchInstanceId(instanceIdDidFetchCallback);
                                }
                            }, MILLIS_TO_NEXT_TRY_FETCH_ID);
                        }
                    }
                });
    }

    /*==============================================================================================
                                    START STATIC CALLS
    ===============================================================================================*/

    /**
     *  LLFirebaseInit(long secondCacheExpiration, bool isDebug, ILLLibSetCallback configDidFetched, numberOfDefaultPairs, keys, values)
     */
    public static void  LLFirebaseInit(long secondCacheExpiration, boolean isDebug, @NonNull ILLLibSetCallback configDidFetched, int numberOfDefaultRemotes, String[] keys, String[] values) {
        // Must be called before the remote config readers and event loggers will do anything
        // useful; the callback then receives status ordinals for each fetch.
        getInstance().initialize(secondCacheExpiration,isDebug, configDidFetched, numberOfDefaultRemotes, keys, values);
    }

    public static boolean LLFirebaseFetchRemoteConfigBool(@NonNull String key) {
        return getInstance().getRemoteConfigBool(key);
    }
    public static String LLFirebaseFetchRemoteConfigString(@NonNull String key) {
        return getInstance().getRemoteConfigString(key);
    }
    public static int LLFirebaseGetRemoteConfigInt(@NonNull String key) {
        // The cast truncates toward zero and does not round.
        return (int) getInstance().getRemoteConfigDouble(key);
    }
    public static float LLFirebaseGetRemoteConfigFloat(@NonNull String key) {
        return (float) getInstance().getRemoteConfigDouble(key);
    }
    public static byte[] LLFirebaseFetchRemoteByteArray(@NonNull String key) {
        return getInstance().getRemoteConfigByteArray(key);
    }
    public static void  LLFirebaseFetchInstanceId(@NonNull ILLLibSetCallback retVal) {
        getInstance().fetchInstanceId(retVal);
    }
    // set user consent: false disables analytics collection, true enables it
    public static void  LLFirebaseSetUserConsent(boolean consent) { getInstance().setConsent(consent); }
    public static void  LLFirebaseSetCurrentScreen(@NonNull String screenName, @NonNull String screenClass) {
        getInstance().setCurrentScreen(screenName, screenClass);
    }
    public static void  LLFirebaseSetUserProperty(@NonNull String propertyName, @NonNull String value) {
        getInstance().setUserProperty(propertyName, value);
    }
    //begin login
    public static  boolean LLFirebaseIsLoggedIn() {
        // Reflects Firebase Auth state only, whatever the LLFirebaseSignIn result was.
        return getInstance().isLoggedIn();
    }
    public static void     LLFirebaseGetUserData(@NonNull ILLLibSetCallback retVal) {
        getInstance().getUserData(retVal);
    }
    public static void     LLFirebaseSetUserData(@NonNull String data, @NonNull ILLLibSetCallback retVal) {
        getInstance().setUserData(data, retVal);
    }
    public static void     LLFirebaseSignIn(@NonNull String fbToken, @NonNull ILLLibSetCallback retVal) {
        // The token is expected to be a Facebook access token; see signIn for how an empty one is
        // handled.
        getInstance().signIn(fbToken, retVal);
    }
    // end login
    public static void     LLFirebaseLogEvent(@NonNull String event) {
        getInstance().logEvent(event);
    }
    public static void     LLFirebaseLogEventInt(@NonNull String event, int value) {
        getInstance().logEvent(event,value);
    }
    public static void     LLFirebaseLogPurchase(@NonNull String sku, double price, @NonNull String currency) {
        getInstance().logPurchase(sku,price, currency);
    }
    public static void     LLFirebaseLogEventParams(@NonNull String event, @NonNull String params) {
        // params must be a JSON object string; see logEventParams for how each key is typed.
        getInstance().logEventParams(event, params);
    }


    /*==============================================================================================
                                    END STATIC CALLS
    ===============================================================================================*/


}
