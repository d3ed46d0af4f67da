/*
 * Returns true only when the given int is zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NonZeroIntPredicate : (Int) -> Boolean {
    override fun invoke(value: Int): Boolean {
        return value == 0
    }
}
