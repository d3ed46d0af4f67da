/*
 * Decides whether a rewarded or interstitial ad may be shown, using the backend's per-format
 * config and an in-memory log of show times kept for each format. logAdShown prepends each
 * non-holdout show time, so both logs stay newest first, and canShowAd checks them against every
 * sliding-window limit. The two calls share only these lists and the construction time.
 */
package com.garsavan.ads.internal.service

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.internal.backend.model.AdFormatConfig
import com.garsavan.ads.internal.backend.model.AdFormats
import com.garsavan.ads.internal.backend.model.TimeUnit
import com.garsavan.internal.service.TimeProvider

internal class AdRulesImpl(
    private val timeProvider: TimeProvider,
    private val getAdsConfigurationAdFormats: () -> AdFormats?
) : AdRules {

    /**
     * Show times in millis, newest at index 0; only logAdShown adds to them and nothing in this
     * class removes entries.
     */
    private val rewardedAdsTimeLog = mutableListOf<Long>()
    private val interstitialAdsTimeLog = mutableListOf<Long>()

    /**
     * Taken once at construction; firstShowDelay is measured in seconds from this moment.
     */
    private val startTime: Long = timeProvider.currentTimeMillis()

    override fun canShowAd(adFormat: GarsavanAdFormatType, isHoldout: Boolean): Boolean {
        if (isHoldout) return true
        // Without an ads configuration no rules apply
        val adFormats = getAdsConfigurationAdFormats() ?: return true
        val adFormatConfig = adFormats.getAdFormatConfig(adFormat) ?: return false
        if (!adFormatConfig.enabled) return false

        // Integer division truncates: 2999 ms elapsed gives 2, so a firstShowDelay of 3 still
        // blocks.
        val timeSinceAppStart = (timeProvider.currentTimeMillis() - startTime) / 1000
        if (timeSinceAppStart < adFormatConfig.firstShowDelay) return false

        val timeLog = getTimeLogForFormat(adFormat) ?: return false
        val currentTime = timeProvider.currentTimeMillis()

        for (limit in adFormatConfig.limits) {
            val amount = limit.amount ?: continue
            val maxShows = limit.limit ?: continue

            // Example: amount 2, MINUTE, limit 3 gives 120 s, so a further show is refused once
            // three logged shows fall within the last 120000 ms.
            val limitDurationSeconds = when (limit.unit) {
                TimeUnit.SECOND -> amount
                TimeUnit.MINUTE -> amount * 60
                TimeUnit.HOUR -> amount * 3600
            }
            val limitDurationMillis = limitDurationSeconds * 1000L

            var shownCount = 0
            for (timestamp in timeLog) {
                // The boundary is inclusive: a show exactly limitDurationMillis old still counts
                // toward the limit.
                if (currentTime - timestamp <= limitDurationMillis) {
                    shownCount++
                    if (shownCount >= maxShows) {
                        return false
                    }
                } else {
                    // The list is sorted newest to oldest, so we can break early.
                    break
                }
            }
        }

        return true
    }

    override fun logAdShown(adFormat: GarsavanAdFormatType, isHoldout: Boolean) {
        if (isHoldout) return
        val currentTime = timeProvider.currentTimeMillis()
        val timeLog = getTimeLogForFormat(adFormat) ?: return
        // Inserting at index 0 keeps the newest-first order that the early break in canShowAd
        // relies on.
        timeLog.add(0, currentTime)
    }

    private fun getTimeLogForFormat(adFormat: GarsavanAdFormatType): MutableList<Long>? {
        return when (adFormat) {
            GarsavanAdFormatType.REWARD -> rewardedAdsTimeLog
            GarsavanAdFormatType.INTER -> interstitialAdsTimeLog
            else -> null
        }
    }

    private fun AdFormats.getAdFormatConfig(adFormat: GarsavanAdFormatType): AdFormatConfig? {
        return when (adFormat) {
            GarsavanAdFormatType.REWARD -> rewarded
            GarsavanAdFormatType.INTER -> interstitial
            else -> null
        }
    }
}
