package com.garsavan.ads

import android.content.Context
import android.widget.FrameLayout

/**
 * A banner or MREC view; the app adds it to its layout and drives it with these calls.
 */
abstract class GarsavanAdView(context: Context) : FrameLayout(context) {
    abstract fun load()
    abstract fun setListener(callback: GarsavanAdsAdViewCallback)
    abstract fun setPlacement(placement: String?)
    abstract fun setCustomData(value: String?)
    abstract fun setExtraParameterForKey(key: String, value: String?)
    abstract fun setLocalExtraParameterForKey(key: String, value: Any?)
    abstract fun startAutoRefresh()
    abstract fun stopAutoRefresh()
    abstract fun destroy()
}
