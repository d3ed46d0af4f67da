/*
 * Returns true only when the given long equals zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NonZeroLongPredicate : (Long) -> Boolean {
    override fun invoke(p1: Long): Boolean {
        return p1 == 0L
    }
}
