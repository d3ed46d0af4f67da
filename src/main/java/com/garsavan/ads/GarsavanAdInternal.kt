package com.garsavan.ads

/**
 * An ad with the ids of the load that produced it, as the show callbacks receive it.
 */
interface GarsavanAdInternal {
    val requestId: String
    val adLoadId: String
    val adUnitId: String
    val adFormat: String
    val networkName: String?
    val placementTag: String?
    val revenue: Double?
    val creativeId: String?
    val latency: Long?

    companion object {
        /**
         * Stands for "no ad" in failures that happen before any ad is chosen.
         */
        fun createEmptyGarsavanAd(): GarsavanAdInternal = GarsavanAdInternalData("", "", "", "")
    }
}

internal data class GarsavanAdInternalData(
    override val requestId: String,
    override val adLoadId: String,
    override val adUnitId: String,
    override val adFormat: String,
    override val networkName: String? = null,
    override val placementTag: String? = null,
    override val revenue: Double? = null,
    override val creativeId: String? = null,
    override val latency: Long? = null,
) : GarsavanAdInternal
