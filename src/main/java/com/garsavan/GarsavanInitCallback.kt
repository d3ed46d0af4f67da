package com.garsavan

/**
 * Receives the result of [GarsavanSdk.initialize].
 */
interface GarsavanInitCallback {
    fun onInit(response: GarsavanInitResponse)
}
