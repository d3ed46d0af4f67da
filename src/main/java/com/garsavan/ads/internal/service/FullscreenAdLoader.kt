package com.garsavan.ads.internal.service

import com.garsavan.GarsavanSdk

/**
 * Null while smartFloors is unset, otherwise its isSuccess value.
 */
internal fun isGarsavanInitialized(): Boolean? {
    return GarsavanSdk.smartFloors?.isSuccess
}
