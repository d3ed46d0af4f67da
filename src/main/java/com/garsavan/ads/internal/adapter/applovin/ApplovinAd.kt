package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.ShowEvent
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/**
 * One pooled MAX fullscreen ad of one ad unit.
 */
internal interface ApplovinAd : GarsavanAdInternal {
    val loadTimeout: Duration
    val bidFloor: Double
    val loadErrorMsg: String?
    val showErrorMsg: String?

    fun isReady(): Boolean

    /**
     * Suspends until MAX answers the load; true when an ad was loaded.
     */
    suspend fun loadAd(adLoadId: String, requestId: String): Boolean

    fun showAd(activity: Activity, placementId: String?, customData: String?): Flow<ShowEvent>
    fun setExtraParameter(key: String, value: String?)
    fun setLocalExtraParameter(key: String, value: Any?)
    fun destroy()
}
