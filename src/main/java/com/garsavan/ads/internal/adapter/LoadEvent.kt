/*
 * Models the two results of an ad load: a loaded ad, or a no-fill error.
 */
package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAd
import com.garsavan.ads.GarsavanAdError

sealed class LoadEvent {
    data class Success(val garsavanAd: GarsavanAd) : LoadEvent()
    data class NoFill(val garsavanAdError: GarsavanAdError) : LoadEvent()
}
