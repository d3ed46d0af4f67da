/*
 * Returns true exactly when the given string has length zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object EmptyStringChecker : (String) -> Boolean {
    override fun invoke(v: String): Boolean {
        return v.isEmpty()
    }
}
