/*
 * Returns its argument unchanged, so callers can pass a no-op transform.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IdentityMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return p1
    }
}
