/*
 * Models the events raised while an ad is shown; every variant carries the internal ad it
 * concerns, so handlers know which ad fired.
 */
package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAdInternal

sealed class ShowEvent {
    data class Success(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    /**
     * Only this variant adds detail: a plain text failure reason.
     */
    data class Failed(val garsavanAd: GarsavanAdInternal, val error: String) : ShowEvent()
    data class Reward(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Hidden(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Clicked(val garsavanAd: GarsavanAdInternal) : ShowEvent()
    data class Revenue(val garsavanAd: GarsavanAdInternal) : ShowEvent()
}
