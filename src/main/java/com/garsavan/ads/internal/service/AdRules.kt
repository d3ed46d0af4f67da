package com.garsavan.ads.internal.service

import com.garsavan.ads.GarsavanAdFormatType

/**
 * Frequency caps from the ads configuration.
 */
internal interface AdRules {
    fun canShowAd(adFormat: GarsavanAdFormatType, isHoldout: Boolean): Boolean
    fun logAdShown(adFormat: GarsavanAdFormatType, isHoldout: Boolean)
}
