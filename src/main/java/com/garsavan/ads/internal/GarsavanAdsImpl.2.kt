package com.garsavan.ads.internal

import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup

internal fun getUserGroup(): GarsavanUserGroup? = GarsavanSdk.smartFloors?.userGroup

/**
 * Yields null rather than false while smartFloors is unset, so callers see three states.
 */
internal fun isGarsavanInitialized(): Boolean? = GarsavanSdk.smartFloors?.isSuccess
