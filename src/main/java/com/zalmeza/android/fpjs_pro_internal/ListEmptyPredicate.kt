/*
 * Returns false for every list, whatever its size or contents.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ListEmptyPredicate : (List<*>) -> Boolean {
    override fun invoke(p1: List<*>): Boolean {
        return false
    }
}
