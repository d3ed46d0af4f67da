/*
 * Unit-tests AdRulesImpl, the per-format frequency caps, with a settable clock and a settable
 * format config. Both are read on every call, so a test changes them between calls without
 * rebuilding the rules. There is no Android runtime: each test builds a fresh instance, starting
 * the clock at 1_000_000 ms. Time-based rules are traced by moving now forward by exact amounts.
 */
package com.garsavan.ads

import com.garsavan.ads.internal.backend.model.AdFormatConfig
import com.garsavan.ads.internal.backend.model.AdFormats
import com.garsavan.ads.internal.backend.model.AdLimit
import com.garsavan.ads.internal.backend.model.TimeUnit
import com.garsavan.ads.internal.service.AdRulesImpl
import com.garsavan.internal.service.TimeProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Frequency caps: enabled flag, first-show delay and sliding windows per format. */
class AdRulesImplTest {
    /**
     * This is also the instant the rules object is built, which firstShowDelay counts from.
     */
    private var now = 1_000_000L
    private var formats: AdFormats? = null
    /**
     * The trailing lambda returns the current formats field, so assigning formats in a test
     * changes the rules at once.
     */
    private val rules = AdRulesImpl(object : TimeProvider {
        override fun currentTimeMillis() = now
    }) { formats }

    @Test
    fun withoutConfigAllIsAllowedAndHoldoutSkipsEveryRule() {
        assertTrue(rules.canShowAd(GarsavanAdFormatType.BANNER, isHoldout = false))
        // Once a config exists, a format with no entry is refused too: banner and rewarded have
        // none here.
        formats = AdFormats(interstitial = AdFormatConfig(enabled = false))
        assertFalse(rules.canShowAd(GarsavanAdFormatType.INTER, isHoldout = false))
        assertFalse(rules.canShowAd(GarsavanAdFormatType.BANNER, isHoldout = false))
        assertFalse(rules.canShowAd(GarsavanAdFormatType.REWARD, isHoldout = false))
        // Holdout users skip every rule, even a disabled format.
        assertTrue(rules.canShowAd(GarsavanAdFormatType.INTER, isHoldout = true))
    }

    @Test
    fun firstShowDelayCountsFromStart() {
        formats = AdFormats(rewarded = AdFormatConfig(firstShowDelay = 30))
        // With a 30-second delay from a start of 1_000_000, the time 1_029_999 is still 1 ms
        // short. The next step reaches exactly 30_000 ms and is allowed.
        now += 29_999
        assertFalse(rules.canShowAd(GarsavanAdFormatType.REWARD, isHoldout = false))
        now += 1
        assertTrue(rules.canShowAd(GarsavanAdFormatType.REWARD, isHoldout = false))
    }

    @Test
    fun shownAdsCountInASlidingWindowPerFormat() {
        // The two limits allow at most 2 shows per 1 minute and 3 per 1 hour, as the trace below
        // shows.
        formats = AdFormats(
            interstitial = AdFormatConfig(limits = listOf(AdLimit(1, 2, TimeUnit.MINUTE), AdLimit(1, 3, TimeUnit.HOUR))),
            rewarded = AdFormatConfig(),
        )
        rules.logAdShown(GarsavanAdFormatType.INTER, isHoldout = false)
        // A holdout show is not counted, so after it one counted show leaves room for another.
        rules.logAdShown(GarsavanAdFormatType.INTER, isHoldout = true)
        assertTrue(rules.canShowAd(GarsavanAdFormatType.INTER, isHoldout = false))
        rules.logAdShown(GarsavanAdFormatType.INTER, isHoldout = false)
        // Two counted shows in one minute reach the minute limit. Rewarded, counted separately, is
        // unaffected.
        assertFalse(rules.canShowAd(GarsavanAdFormatType.INTER, isHoldout = false))
        assertTrue(rules.canShowAd(GarsavanAdFormatType.REWARD, isHoldout = false))

        // This is 1 ms past the minute, so the first two shows leave the minute window but stay in
        // the hour window.
        now += 60_001
        assertTrue(rules.canShowAd(GarsavanAdFormatType.INTER, isHoldout = false))
        rules.logAdShown(GarsavanAdFormatType.INTER, isHoldout = false)
        assertFalse("three within the hour", rules.canShowAd(GarsavanAdFormatType.INTER, isHoldout = false))
        // A further hour later, all three shows have left the hour window.
        now += 3_600_000
        assertTrue(rules.canShowAd(GarsavanAdFormatType.INTER, isHoldout = false))
    }
}
