package com.garsavan.ads

/**
 * A load or show failure; adUnitId is set only where the unit is known to the caller.
 */
data class GarsavanAdError(val message: String, val adUnitId: String?)
