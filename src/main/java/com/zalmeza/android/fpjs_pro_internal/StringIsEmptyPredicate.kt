/*
 * True only when the string has no characters; whitespace counts as content.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringIsEmptyPredicate : (String) -> Boolean {
    override fun invoke(e: String): Boolean {
        return e.isEmpty()
    }
}
