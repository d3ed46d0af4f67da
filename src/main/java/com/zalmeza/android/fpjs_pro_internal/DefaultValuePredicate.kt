/*
 * Reports true when the CpuInfo equals CpuInfo.EMPTY, using that type's equality.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object DefaultValuePredicate : (CpuInfo) -> Boolean {
    override fun invoke(p1: CpuInfo): Boolean {
        return p1 == CpuInfo.EMPTY
    }
}
