/*
 * Keeps banner or MREC ad views, one per ad unit ID, and shows them in a full-screen,
 * non-clickable FrameLayout overlay that is added to the activity when the class is constructed.
 * Each instance handles one format, chosen by isMrec, which sets the ad size and which view
 * factory is used. Views live in adsMap from createAdView until destroy, and every other method
 * looks them up there by ID and logs a warning when none is stored. A per-ID set of IDs with
 * auto-refresh stopped outlives the views, so createAdView, show and load all check it before
 * refreshing or loading. View changes are posted to the UI thread, while map lookups may run on
 * the calling thread.
 */
package com.garsavan.unity_bridge.internal

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdkUtils
import com.garsavan.GarsavanSdk
import com.garsavan.ads.GarsavanAdView
import com.garsavan.ads.GarsavanAdsAdViewCallback
import com.garsavan.internal.util.GarsavanLogger
import java.util.concurrent.ConcurrentHashMap

internal class UnityBanners(private val activity: Activity, private val isMrec: Boolean) {
    enum class AdViewPosition {
        TopLeft,
        TopCenter,
        TopRight,
        CenterLeft,
        Centered,
        CenterRight,
        BottomLeft,
        BottomCenter,
        BottomRight,
        ;

        companion object {
            /**
             * The match is exact and case-sensitive, so "BottomCenter" works but "bottomCenter"
             * makes check throw IllegalStateException.
             */
            fun fromString(value: String): AdViewPosition {
                val position = entries.firstOrNull { it.name == value }
                check(position != null) { "Invalid AdViewPosition: $value" }
                return position
            }
        }
    }

    companion object {
        private const val TAG = "UnityBanners"
    }

    /**
     * Concurrent collections are used because some methods read these on the calling thread and
     * others inside runOnUiThread.
     */
    private val adsMap: MutableMap<String, GarsavanAdView> = ConcurrentHashMap()
    /**
     * Records a stopAutoRefresh request even when no view exists yet, so a later createAdView can
     * apply it.
     */
    private val disabledAutoRefreshAdUnitIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val adFormatName = if (isMrec) "MREC" else "BANNER"

    /**
     * First accessed inside the init block's UI-thread runnable, so it is built on the UI thread;
     * it stays GONE until an ad view is added.
     */
    private val rootView: FrameLayout by lazy {
        val view = FrameLayout(activity)
        view.visibility = View.GONE
        view.isClickable = false
        view
    }

    init {
        activity.runOnUiThread {
            // Add a root view to the activity
            activity.addContentView(
                rootView,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
            )
        }
    }

    /**
     * Computes the pixel size from the format and puts the view in the overlay by gravity.
     */
    private fun createLayoutParams(position: AdViewPosition): FrameLayout.LayoutParams {
        val nativeAdViewSize: Pair<Int, Int> = if (isMrec) {
            val mrecSize = MaxAdFormat.MREC.size
            Pair(mrecSize.width, mrecSize.height)
        } else {
            // Calculate the adaptive size for BANNER from the visible window width
            val decorViewFrame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(decorViewFrame)

            // The banner spans the visible window width: a 1080 px frame at density 2.625 becomes
            // roughly 411 dp, and the adaptive height is derived from that width.
            val bannerWidthDp = AppLovinSdkUtils.pxToDp(activity, decorViewFrame.width())
            val bannerHeight = MaxAdFormat.BANNER.getAdaptiveSize(bannerWidthDp, activity).height

            Pair(bannerWidthDp, bannerHeight)
        }
        val widthDp = nativeAdViewSize.first
        val heightDp = nativeAdViewSize.second

        GarsavanLogger.info(
            TAG,
            "$adFormatName size: ${widthDp}x$heightDp dp",
        )
        val layoutParams = FrameLayout.LayoutParams(
            AppLovinSdkUtils.dpToPx(activity, widthDp),
            AppLovinSdkUtils.dpToPx(activity, heightDp),
        )

        // Set gravity to position the ad view on the screen
        layoutParams.gravity = when (position) {
            // START and END follow the layout direction, so in a right-to-left layout TopLeft sits
            // on the right.
            AdViewPosition.TopLeft -> Gravity.TOP or Gravity.START
            AdViewPosition.TopCenter -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            AdViewPosition.TopRight -> Gravity.TOP or Gravity.END
            AdViewPosition.CenterLeft -> Gravity.CENTER_VERTICAL or Gravity.START
            AdViewPosition.Centered -> Gravity.CENTER
            AdViewPosition.CenterRight -> Gravity.CENTER_VERTICAL or Gravity.END
            AdViewPosition.BottomLeft -> Gravity.BOTTOM or Gravity.START
            AdViewPosition.BottomCenter -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            AdViewPosition.BottomRight -> Gravity.BOTTOM or Gravity.END
        }

        return layoutParams
    }

    /**
     * getOrPut reuses a stored view, so the listener and transparent background are set only when
     * the view is first made; a later call with another callback keeps the first listener.
     */
    private fun retrieveOrCreateAdView(
        adUnitId: String,
        callback: GarsavanAdsAdViewCallback,
    ): GarsavanAdView = adsMap.getOrPut(adUnitId) {
        (if (isMrec) GarsavanSdk.Ads.createMrecAdView(adUnitId) else GarsavanSdk.Ads.createBannerAdView(adUnitId)).apply {
            this.setListener(callback)

            // Set background color to transparent
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun createAdView(
        adUnitId: String,
        position: AdViewPosition,
        callback: GarsavanAdsAdViewCallback,
    ) {
        val adView = retrieveOrCreateAdView(adUnitId, callback)
        GarsavanLogger.info(TAG, "createAdView called with position: $position")
        // Loading starts before the stop check, so an ID with auto-refresh stopped still gets this
        // one load.
        adView.load()

        if (disabledAutoRefreshAdUnitIds.contains(adUnitId)) {
            adView.stopAutoRefresh()
        }

        // Add the view at the requested position to the root view
        activity.runOnUiThread {
            // Clearing first leaves only this ad in the overlay, and it also detaches a reused
            // view so addView does not fail on a view that already has a parent.
            rootView.removeAllViews() // clear previously added views
            rootView.visibility = View.VISIBLE
            rootView.addView(adView, createLayoutParams(position))
        }
    }

    fun destroy(adUnitId: String) {
        // Forgetting the stop request means a new view for this ID starts with auto-refresh on.
        disabledAutoRefreshAdUnitIds.remove(adUnitId)
        // The entry leaves adsMap on the calling thread, before the view is destroyed, so later
        // calls for this ID only log a warning and a createAdView makes a new view.
        val adView = adsMap.remove(adUnitId)
        activity.runOnUiThread {
            adView?.let {
                rootView.removeView(it)
                // With no children left, the overlay is hidden again, as it was before the first
                // createAdView.
                if (rootView.childCount == 0) {
                    rootView.visibility = View.GONE
                }
                // The view is taken out of the overlay before destroy is called on it.
                it.destroy()
            }
        }
    }

    fun hide(adUnitId: String) {
        activity.runOnUiThread {
            val adView = adsMap[adUnitId]

            if (adView == null) {
                GarsavanLogger.warn(TAG, "Hide called but $adFormatName not found for adUnitId: $adUnitId")
                return@runOnUiThread
            }

            adView.visibility = View.GONE
            // The ID is not added to the stop set, so a later show restarts auto-refresh.
            adView.stopAutoRefresh()
        }
    }

    /**
     * A manual load happens only when stopAutoRefresh was called for this ID; otherwise it logs
     * and returns.
     */
    fun load(adUnitId: String) {
        val adView = adsMap[adUnitId]
        if (adView == null) {
            GarsavanLogger.warn(TAG, "load called but $adFormatName not found for adUnitId: $adUnitId")
            return
        }

        if (!disabledAutoRefreshAdUnitIds.contains(adUnitId)) {
            // The warning depends on whether the view is currently showing or hidden.
            if (adView.visibility != View.GONE) {
                GarsavanLogger.warn(
                    TAG,
                    "Auto-refresh will resume when the ad is shown. You should only call load() if you explicitly pause auto-refresh.",
                )
            } else {
                GarsavanLogger.warn(TAG, "You must stop auto-refresh if you want to manually load ads.")
            }
            return
        }

        adView.load()
    }

    fun setBackgroundColor(
        adUnitId: String,
        hexColorCode: String,
    ) {
        if (isMrec) {
            GarsavanLogger.warn(TAG, "setBackgroundColor is only supported for banner ads")
            return
        }

        val adView = adsMap[adUnitId]
        if (adView == null) {
            GarsavanLogger.warn(
                TAG,
                "setBackgroundColor called but $adFormatName not found for adUnitId: $adUnitId",
            )
            return
        }

        val backgroundColor: Int
        try {
            // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; "#80000000" gives
            // half-transparent black, and bad input returns after logging.
            backgroundColor = Color.parseColor(hexColorCode)
        } catch (exception: IllegalArgumentException) {
            GarsavanLogger.error(
                TAG,
                "Invalid hex color code for $adFormatName: $hexColorCode",
                exception,
                false,
            )
            return
        }

        // The color is parsed on the calling thread, and only applying it to the view is posted to
        // the UI thread.
        activity.runOnUiThread {
            adView.setBackgroundColor(backgroundColor)
        }
    }

    fun setCustomData(
        adUnitId: String,
        value: String?,
    ) {
        // The warning path is taken when no view is stored for the ID.
        adsMap[adUnitId]?.setCustomData(value)
            ?: GarsavanLogger.warn(
                TAG,
                "setCustomData called but $adFormatName not found for adUnitId: $adUnitId",
            )
    }

    fun setExtraParameterForKey(
        adUnitId: String,
        key: String,
        value: String?,
    ) {
        // The key and value are passed straight to the stored view.
        adsMap[adUnitId]?.setExtraParameterForKey(key, value)
            ?: GarsavanLogger.warn(
                TAG,
                "setExtraParameterForKey called but $adFormatName not found for adUnitId: $adUnitId",
            )
    }

    fun setLocalExtraParameterForKey(
        adUnitId: String,
        key: String,
        value: Any?,
    ) {
        // Unlike setExtraParameterForKey, the value may be any object, not just a string.
        adsMap[adUnitId]?.setLocalExtraParameterForKey(key, value)
            ?: GarsavanLogger.warn(
                TAG,
                "setLocalExtraParameterForKey called but $adFormatName not found for adUnitId: $adUnitId",
            )
    }

    fun setPlacement(
        adUnitId: String,
        placement: String?,
    ) {
        adsMap[adUnitId]?.setPlacement(placement)
            ?: GarsavanLogger.warn(TAG, "setPlacement called but $adFormatName not found for adUnitId: $adUnitId")
    }

    /**
     * Changes only the width; the height and gravity from createLayoutParams are kept.
     */
    fun setWidth(
        adUnitId: String,
        widthDp: Float,
    ) {
        if (isMrec) {
            GarsavanLogger.warn(TAG, "setWidth is only supported for banner ads")
            return
        }

        val adView = adsMap[adUnitId]
        if (adView == null) {
            GarsavanLogger.warn(TAG, "setWidth called but $adFormatName not found for adUnitId: $adUnitId")
            return
        }

        if (widthDp <= 0) {
            GarsavanLogger.info(TAG, "setWidth called with non-positive width ($widthDp) for adUnitId: $adUnitId, ignoring")
            return
        }

        activity.runOnUiThread {
            val currentLayoutParams = adView.layoutParams as? FrameLayout.LayoutParams
            // The width is truncated to whole dp before conversion, so 320.9 becomes 320 dp.
            val widthInPx = AppLovinSdkUtils.dpToPx(activity, widthDp.toInt())

            if (currentLayoutParams == null) {
                // A view without FrameLayout params gets WRAP_CONTENT height and default gravity.
                adView.layoutParams = FrameLayout.LayoutParams(widthInPx, FrameLayout.LayoutParams.WRAP_CONTENT)
            } else {
                // The existing params are changed in place and reassigned so that the view lays
                // out again.
                currentLayoutParams.width = widthInPx
                adView.layoutParams = currentLayoutParams
            }

            GarsavanLogger.info(TAG, "Override banner width for adUnitId: $adUnitId to ${widthDp.toInt()}dp")
        }
    }

    fun show(adUnitId: String) {
        activity.runOnUiThread {
            val adView = adsMap[adUnitId]

            if (adView == null) {
                GarsavanLogger.warn(TAG, "Show called but $adFormatName not found for adUnitId: $adUnitId")
                return@runOnUiThread
            }

            adView.visibility = View.VISIBLE

            // A stop request for this ID keeps the view static even when it is shown again.
            if (!disabledAutoRefreshAdUnitIds.contains(adUnitId)) {
                adView.startAutoRefresh()
            }
        }
    }

    fun startAutoRefresh(adUnitId: String) {
        // The set is updated before the lookup, so the request holds even when no view exists yet.
        disabledAutoRefreshAdUnitIds.remove(adUnitId)

        adsMap[adUnitId]?.startAutoRefresh()
            ?: GarsavanLogger.warn(
                TAG,
                "startAutoRefresh called but $adFormatName not found for adUnitId: $adUnitId",
            )
    }

    fun stopAutoRefresh(adUnitId: String) {
        // Stored even when the lookup fails, so createAdView later stops refresh for a new view
        // with this ID.
        disabledAutoRefreshAdUnitIds.add(adUnitId)

        adsMap[adUnitId]?.stopAutoRefresh()
            ?: GarsavanLogger.warn(
                TAG,
                "stopAutoRefresh called but $adFormatName not found for adUnitId: $adUnitId",
            )
    }
}
