/*
 * Wraps glInfo so that calling it returns glInfo.name.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class GlInfo2(private val glInfo: GlInfo) : () -> String {
    override fun invoke(): String {
        return glInfo.name
    }
}
