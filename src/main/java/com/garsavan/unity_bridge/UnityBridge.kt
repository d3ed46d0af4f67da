/*
 * Exposes static entry points that Unity calls through JNI and forwards each one to GarsavanSdk's
 * ad and analytics APIs, or to one of two UnityBanners managers. Initialization takes JSON strings
 * from Unity and turns them into typed config and mediation objects before the SDK sees them.
 * Banner and MREC local extra parameters are decoded from JSON text, while interstitial and
 * rewarded ones are forwarded as they are. Methods marked @Synchronized hold the object's monitor.
 * The show, readiness, privacy and logging-toggle methods take no lock.
 */
package com.garsavan.unity_bridge

import android.app.Activity
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAds
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.util.GarsavanLogger
import com.garsavan.unity_bridge.internal.UnityBanners
import com.unity3d.player.UnityPlayer
import kotlin.jvm.JvmStatic
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

object UnityBridge {

    private const val TAG = "UnityBridge"

    /**
     * This getter reads UnityPlayer.currentActivity again on every access, so each call sees
     * whichever activity Unity holds at that moment rather than a cached one.
     */
    private val activity: Activity
        get() = UnityPlayer.currentActivity

    // MARK: - SDK lifecycle

    @JvmStatic
    @Synchronized
    fun initialize(
        initConfigJson: String,
        mediationInfoJson: String?,
        callback: GarsavanInitCallback
    ) {
        // An empty string, JSON that is not an object, or a missing apiKey or appId throws here,
        // so the SDK is never started with an incomplete config.
        val config = parseInitConfig(initConfigJson)
        // A null argument skips parsing. An empty string or missing mediation fields also yield
        // null, which the log below reports as analytics-only.
        val mediationInfo = mediationInfoJson?.let { parseMediationInfo(it) }

        GarsavanLogger.info(TAG, "initialize: ${config.appId} (analytics-only: ${mediationInfo == null})")

        // The application context is handed over instead of the activity, so the SDK does not keep
        // a reference that ends with the activity.
        val context = activity.applicationContext
        GarsavanSdk.initialize(context, config, mediationInfo, callback)
    }

    // MARK: - Privacy

    @JvmStatic
    fun setHasUserConsent(isConsent: Boolean) {
        // The privacy settings receive the activity that is current at call time.
        GarsavanAds.getPrivacySettings().setHasUserConsent(isConsent, activity)
    }

    @JvmStatic
    fun setDoNotSell(isDoNotSell: Boolean) {
        GarsavanAds.getPrivacySettings().setDoNotSell(isDoNotSell, activity)
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        // Writes the logger flag directly, with no lock.
        GarsavanLogger.enableLogs = enabled
    }

    // MARK: - Global MAX extra parameter

    @JvmStatic
    @Synchronized
    fun setExtraParameter(key: String, value: String?) {
        // Applies to MAX as a whole, not to one ad unit.
        GarsavanSdk.Ads.Max.setExtraParameter(key, value)
    }

    // MARK: - Interstitial

    @JvmStatic
    @Synchronized
    fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        GarsavanSdk.Ads.loadInterstitial(adUnitId, callback)
    }

    @JvmStatic
    fun showInterstitial(
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback
    ) {
        // Showing needs the current activity to present from. Without @Synchronized, this call can
        // run while another bridge call holds the lock.
        GarsavanSdk.Ads.showInterstitial(activity, adUnitId, placementId, customData, callback)
    }

    @JvmStatic
    @Synchronized
    fun setInterstitialExtraParameter(adUnitId: String, key: String, value: String?) {
        GarsavanSdk.Ads.setInterstitialExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setInterstitialLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        // The value is forwarded unchanged, unlike the banner and MREC versions, which decode JSON
        // strings first.
        GarsavanSdk.Ads.setInterstitialLocalExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    fun isInterstitialReady(adUnitId: String): Boolean {
        return GarsavanSdk.Ads.isInterstitialReady(adUnitId)
    }

    // MARK: - Rewarded

    @JvmStatic
    @Synchronized
    fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback) {
        GarsavanSdk.Ads.loadRewarded(adUnitId, callback)
    }

    @JvmStatic
    fun showRewarded(
        adUnitId: String,
        placementId: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback
    ) {
        GarsavanSdk.Ads.showRewarded(activity, adUnitId, placementId, customData, callback)
    }

    @JvmStatic
    @Synchronized
    fun setRewardedAdExtraParameter(adUnitId: String, key: String, value: String?) {
        GarsavanSdk.Ads.setRewardedAdExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setRewardedAdLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        GarsavanSdk.Ads.setRewardedAdLocalExtraParameter(adUnitId, key, value)
    }

    @JvmStatic
    fun isRewardedReady(adUnitId: String): Boolean {
        return GarsavanSdk.Ads.isRewardedReady(adUnitId)
    }

    // MARK: - Banner

    // Managers are created on first use, once the Unity activity is available.
    private val bannerManager: UnityBanners by lazy { UnityBanners(activity, isMrec = false) }
    /**
     * Each manager keeps the activity it had on first access. A later activity change reaches the
     * activity getter but not these managers.
     */
    private val mrecManager: UnityBanners by lazy { UnityBanners(activity, isMrec = true) }

    @JvmStatic
    @Synchronized
    fun setBannerPlacement(adUnitId: String, placement: String?) {
        bannerManager.setPlacement(adUnitId, placement)
    }

    @JvmStatic
    @Synchronized
    fun setBannerCustomData(adUnitId: String, value: String?) {
        bannerManager.setCustomData(adUnitId, value)
    }

    @JvmStatic
    @Synchronized
    fun createBanner(adUnitId: String, position: String, callback: GarsavanAdsAdViewCallback) {
        // The position string from Unity is turned into the manager's enum before the view is
        // created.
        val pos = UnityBanners.AdViewPosition.fromString(position)
        bannerManager.createAdView(adUnitId, pos, callback)
    }

    @JvmStatic
    @Synchronized
    fun setBannerExtraParameter(adUnitId: String, key: String, value: String?) {
        bannerManager.setExtraParameterForKey(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setBannerLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        // For example, "{\"a\":1}" becomes a JSONObject, "   " becomes null, and an Int 5 passes
        // through as it is.
        val parsed = parseJsonIfString(value)
        bannerManager.setLocalExtraParameterForKey(adUnitId, key, parsed)
    }

    @JvmStatic
    @Synchronized
    fun setBannerBackgroundColor(adUnitId: String, hexColorCode: String) {
        // The hex code is passed through as text, and the manager interprets it.
        bannerManager.setBackgroundColor(adUnitId, hexColorCode)
    }

    @JvmStatic
    @Synchronized
    fun setBannerWidth(adUnitId: String, widthDp: Float) {
        // The width is in dp, as Unity sends it.
        bannerManager.setWidth(adUnitId, widthDp)
    }

    @JvmStatic
    @Synchronized
    fun loadBanner(adUnitId: String) {
        bannerManager.load(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun showBanner(adUnitId: String) {
        bannerManager.show(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun hideBanner(adUnitId: String) {
        bannerManager.hide(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun startBannerAutoRefresh(adUnitId: String) {
        bannerManager.startAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun stopBannerAutoRefresh(adUnitId: String) {
        bannerManager.stopAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun destroyBanner(adUnitId: String) {
        bannerManager.destroy(adUnitId)
    }

    // MARK: - MREC

    @JvmStatic
    @Synchronized
    fun setMrecPlacement(adUnitId: String, placement: String?) {
        mrecManager.setPlacement(adUnitId, placement)
    }

    @JvmStatic
    @Synchronized
    fun setMrecCustomData(adUnitId: String, value: String?) {
        mrecManager.setCustomData(adUnitId, value)
    }

    @JvmStatic
    @Synchronized
    fun createMrec(adUnitId: String, position: String, callback: GarsavanAdsAdViewCallback) {
        val pos = UnityBanners.AdViewPosition.fromString(position)
        mrecManager.createAdView(adUnitId, pos, callback)
    }

    @JvmStatic
    @Synchronized
    fun setMrecExtraParameter(adUnitId: String, key: String, value: String?) {
        mrecManager.setExtraParameterForKey(adUnitId, key, value)
    }

    @JvmStatic
    @Synchronized
    fun setMrecLocalExtraParameter(adUnitId: String, key: String, value: Any?) {
        val parsed = parseJsonIfString(value)
        mrecManager.setLocalExtraParameterForKey(adUnitId, key, parsed)
    }

    @JvmStatic
    @Synchronized
    fun loadMrec(adUnitId: String) {
        mrecManager.load(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun showMrec(adUnitId: String) {
        mrecManager.show(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun hideMrec(adUnitId: String) {
        mrecManager.hide(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun startMrecAutoRefresh(adUnitId: String) {
        mrecManager.startAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun stopMrecAutoRefresh(adUnitId: String) {
        mrecManager.stopAutoRefresh(adUnitId)
    }

    @JvmStatic
    @Synchronized
    fun destroyMrec(adUnitId: String) {
        mrecManager.destroy(adUnitId)
    }

    // MARK: - Mediation debugger

    @JvmStatic
    @Synchronized
    fun showMediationDebugger() {
        GarsavanSdk.Ads.Max.showMediationDebugger()
    }

    // MARK: - Mediation suite

    object Mediation {
        /**
         * The first access reads GarsavanSdk.Ads.Max, and every later access returns that same
         * cached reference.
         */
        @JvmStatic
        val Max: GarsavanApplovinFunctions by lazy { GarsavanSdk.Ads.Max }
    }

    // MARK: - Custom event logging

    @JvmStatic
    @Synchronized
    fun logCustomEvent(eventType: String, customPayloadJson: String?) {
        // The payload stays a JSON string. It is not parsed here and may be null.
        GarsavanSdk.Analytics.logCustomEvent(eventType, customPayloadJson)
    }

    // MARK: - Impression analytics

    @JvmStatic
    @Synchronized
    fun logImpressionEvent(
        value: Double,
        type: String,
        mediator: String,
        source: String,
        placement: String?,
        customPayloadJson: String?
    ) {
        // The arguments are forwarded in the same order they arrive from Unity.
        GarsavanSdk.Analytics.logImpressionEvent(
            value, type, mediator, source, placement, customPayloadJson
        )
    }

    // MARK: - Install / session / purchase

    @JvmStatic
    @Synchronized
    fun logInstallEvent(customPayloadJson: String?) {
        GarsavanSdk.Analytics.logInstallEvent(customPayloadJson)
    }

    @JvmStatic
    @Synchronized
    fun logSessionStartEvent(customPayloadJson: String?) {
        GarsavanSdk.Analytics.logSessionStartEvent(customPayloadJson)
    }

    @JvmStatic
    @Synchronized
    fun logPurchaseEvent(
        productId: String,
        currencyCode: String,
        totalAmount: Double,
        status: String,
        errorCode: String?,
        referenceId: String?,
        customPayloadJson: String?
    ) {
        GarsavanSdk.Analytics.logPurchaseEvent(
            productId, currencyCode, totalAmount, status,
            errorCode, referenceId, customPayloadJson
        )
    }

    // MARK: - User state

    @JvmStatic
    @Synchronized
    fun logFullStateUpdateEvent(userStateAttributesJson: String) {
        // The attributes JSON is passed through unparsed. Only the method called separates a full
        // update from a partial one.
        GarsavanSdk.Analytics.logFullStateUpdateEvent(userStateAttributesJson)
    }

    @JvmStatic
    @Synchronized
    fun logPartialStateUpdateEvent(userStateAttributesJson: String) {
        GarsavanSdk.Analytics.logPartialStateUpdateEvent(userStateAttributesJson)
    }

    // MARK: - Helpers

    private fun parseInitConfig(json: String): GarsavanInitConfig {
        // An empty input fails with IllegalArgumentException. Invalid JSON, or a top-level value
        // that is not an object, throws from the kotlinx parser or jsonObject.
        require(json.isNotEmpty()) { "initConfigJson cannot be empty" }
        val obj = Json.parseToJsonElement(json).jsonObject

        // Taking the primitive's content accepts numbers as text, so appId 42 becomes "42". An
        // object or array value throws because it is not a primitive.
        val apiKey = obj["apiKey"]?.jsonPrimitive?.content
            ?: error("apiKey is required in initConfigJson")
        val appId = obj["appId"]?.jsonPrimitive?.content
            ?: error("appId is required in initConfigJson")
        // userId is optional and stays null when the key is absent.
        val userId = obj["userId"]?.jsonPrimitive?.content

        return GarsavanInitConfig(apiKey = apiKey, appId = appId, userId = userId)
    }

    // Unity may pass a JSON-encoded value as a string; decode it so MAX receives
    // a structured value. Blank, JSON null or unparsable strings become null;
    // non-string values pass through unchanged.
    private fun parseJsonIfString(raw: Any?): Any? {
        // Any non-string input, null included, is returned exactly as it was given.
        val s = raw as? String ?: return raw
        val trimmed = s.trim()
        // A blank or whitespace-only string becomes null without being tokenized.
        if (trimmed.isEmpty()) return null
        return try {
            // nextValue reads only the first JSON value. It returns "true" as a Boolean, "42" as a
            // number, and a bare word such as abc as the String "abc".
            val obj = JSONTokener(trimmed).nextValue()
            when (obj) {
                // The JSONObject.NULL sentinel is turned into Kotlin null, so MAX never receives
                // the sentinel object.
                JSONObject.NULL -> null
                is JSONObject, is JSONArray -> obj
                else -> obj
            }
        } catch (_: JSONException) {
            // Malformed input such as an unclosed "{" makes the tokenizer throw, and the value
            // becomes null instead of the exception reaching Unity.
            null
        }
    }

    private fun parseMediationInfo(json: String): GarsavanMediationInfo? {
        // An empty string counts as no mediation, which initialize then reports as analytics-only.
        if (json.isEmpty()) return null
        val obj = Json.parseToJsonElement(json).jsonObject

        // valueOf needs the exact constant name, matching case, and throws
        // IllegalArgumentException otherwise. A missing mediationType returns null first.
        val type = GarsavanMediationInfo.GarsavanMediationType.valueOf(
            obj["mediationType"]?.jsonPrimitive?.content ?: return null
        )
        // A missing key also returns null rather than throwing.
        val key = obj["key"]?.jsonPrimitive?.content ?: return null
        // Each value must be a JSON primitive, or jsonPrimitive throws. When extraInformation is
        // absent, the map is empty.
        val extra: Map<String, String> = obj["extraInformation"]?.jsonObject?.mapValues {
            it.value.jsonPrimitive.content
        } ?: emptyMap()

        return GarsavanMediationInfo(mediationType = type, key = key, extraInformation = extra)
    }
}
