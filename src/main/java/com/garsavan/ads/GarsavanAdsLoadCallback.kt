/*
 * Result of a fullscreen load: the loaded ad or an error.
 */
package com.garsavan.ads

interface GarsavanAdsLoadCallback {
    fun onAdLoadSuccess(ad: GarsavanAd)
    fun onAdLoadFailed(error: GarsavanAdError)
}
