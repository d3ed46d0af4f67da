/*
 * Bundles an optional Location with a flag, entropy entries, a timestamp and a LongPair, and its
 * toString returns an empty string.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

data class LocationInfo(
    val location: Location?,
    val flag: Boolean,
    private val entries: List<Entropy>,
    val timestamp: Long,
    val pair: LongPair
) {
    val entryList: List<Entropy>
        get() = entries

    override fun toString(): String = ""
}
