/*
 * Yields true for the empty string and false for every other string.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringEmptyPredicate : (String) -> Boolean {
    override fun invoke(p1: String): Boolean {
        return p1.isEmpty()
    }
}
