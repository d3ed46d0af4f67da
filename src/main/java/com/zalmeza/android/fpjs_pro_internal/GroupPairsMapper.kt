/*
 * Splits a CpuInfo into three maps: its common info, the key/value pairs found in every
 * per-processor group, and what is left of each group once the keys of those shared pairs are
 * removed.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object GroupPairsMapper : (CpuInfo) -> Map<String, Any?> {
    override fun invoke(p1: CpuInfo): Map<String, Any?> {
        val common = p1.commonInfo
        val totalGroups = p1.perProcessorInfo.size
        val flat = p1.perProcessorInfo.flatMap { it }

        // A pair counts as shared when its total count equals the number of groups; with groups
        // [[a=1,b=2],[a=1,b=3]], a=1 appears twice and is kept, b=2 and b=3 are not. A pair
        // repeated inside one group also adds to the count. With no groups the count is 0 and the
        // result is empty.
        val uniquePairs = flat
            .groupBy { it }
            .filterValues { it.size == totalGroups }
            .keys
            .toList()

        val allowedKeys = uniquePairs.map { it.first }.toSet()

        // Filtering is by key, so every pair whose key matches a shared pair is dropped, even one
        // with a different value; the example leaves [[b=2],[b=3]].
        val remain = p1.perProcessorInfo.map { group ->
            group.filterNot { it.first in allowedKeys }
        }

        val result = mapOf(
            CycleStateHolder.VariantOne.decodeString() to common.toMap(),
            CycleStateHolder.VariantSix.decodeString() to uniquePairs.toMap(),
            CycleStateHolder.FieldHolderKey.decodeString() to remain.map(List<Pair<String, String>>::toMap)
        )

        return result
    }
}
