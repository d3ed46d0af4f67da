/*
 * Events of a banner or MREC view, each carrying a public ad snapshot.
 */
package com.garsavan.ads

interface GarsavanAdsAdViewCallback {
    fun onAdLoadSuccess(ad: GarsavanAd)
    fun onAdLoadFailed(error: GarsavanAdError)
    fun onAdClicked(ad: GarsavanAd)
    fun onAdRevenuePaid(ad: GarsavanAd)
}
