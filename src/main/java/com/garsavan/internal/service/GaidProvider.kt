package com.garsavan.internal.service

import android.content.Context
import com.garsavan.internal.util.GarsavanLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal interface GaidProvider {
    /**
     * The Google advertising id, or null when the user limits ad tracking or it is not available.
     */
    suspend fun getGaid(): String?
}

internal class DefaultGaidProvider(context: Context) : GaidProvider {
    private val context = context.applicationContext

    override suspend fun getGaid(): String? = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (info.isLimitAdTrackingEnabled) null else info.id
    } catch (e: Exception) {
        GarsavanLogger.warn(TAG, "Advertising id not available: ${e.message}")
        null
    }

    companion object {
        private const val TAG = "GaidProvider"
    }
}

/**
 * Asks [delegate] once, right away on [scope]; every later call gets that answer.
 */
internal class CachedGaidProvider(
    delegate: GaidProvider,
    scope: CoroutineScope,
) : GaidProvider {
    private val gaid = scope.async { delegate.getGaid() }

    override suspend fun getGaid(): String? = gaid.await()
}
