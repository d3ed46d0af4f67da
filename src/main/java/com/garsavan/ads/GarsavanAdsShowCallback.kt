/*
 * Events of one fullscreen show; every event carries the internal ad with its request and load
 * ids.
 */
package com.garsavan.ads

interface GarsavanAdsShowCallback {
    fun onAdShowSuccess(ad: GarsavanAdInternal)
    fun onAdClicked(ad: GarsavanAdInternal)
    fun onAdRevenuePaid(ad: GarsavanAdInternal)
    fun onAdRewarded(ad: GarsavanAdInternal)
    fun onAdHidden(ad: GarsavanAdInternal)
    fun onAdShowFailed(ad: GarsavanAdInternal, error: GarsavanAdError)
}
