package com.garsavan.ads

import com.garsavan.internal.initialization.InitResponse
import kotlinx.coroutines.Job

/**
 * The ads side as the SDK starts it: [init] runs once, after the config call.
 */
internal interface GarsavanAdsInternal : GarsavanAds {
    fun init(configResult: Result<InitResponse>, userId: String): Job
}
