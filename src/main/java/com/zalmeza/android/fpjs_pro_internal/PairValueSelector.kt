/*
 * Returns the second pair's number only when the keys of the first two pairs are both blank,
 * otherwise null.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object PairValueSelector : (List<Pair<String, Int>>) -> Int? {
    override fun invoke(pairs: List<Pair<String, Int>>): Int? = selectValue(pairs)

    fun selectValue(pairs: List<Pair<String, Int>>): Int? {
        // Lists shorter than two throw IndexOutOfBoundsException.
        val (key1) = pairs[0]
        val secondPair = pairs[1]
        val key2 = secondPair.first
        val value2 = secondPair.second
        if (key1.isBlank() && key2.isBlank()) {
            return value2
        }
        return null
    }
}
