/*
 * Turns one PairData into a two-entry map of its first() and second() values.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object PairDataToMapMapper : (PairData) -> Map<String, Any?> {
    override fun invoke(data: PairData): Map<String, Any?> {
        return mapOf(
            CycleStateHolder.StateSlot54.decodeString() to data.first(),
            CycleStateHolder.CycleState50.decodeString() to data.second(),
        )
    }
}
