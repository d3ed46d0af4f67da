/*
 * Maps a string to a repeatable index inside a non-empty integer range by summing the bytes of its
 * UTF-8 message digest.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.security.MessageDigest

object BucketHasher {
    @JvmStatic
    fun bucketIndex(range: IntRange, input: String): Int = catching {
        require(range.isEmpty().not())
        val digest = MessageDigest.getInstance(VariantKind.Variant07.cycleValue())
            .digest(input.toByteArray(Charsets.UTF_8))
        val sum = digest.sum()
        val size = if (range.isEmpty()) 0 else range.last - range.first + 1
        // floorMod keeps negative byte sums in range: for 5..9, a sum of -3 gives 2, so the index
        // is 7.
        Math.floorMod(sum, size) + range.first
    }.resolveOrDefault(range.first)
}
