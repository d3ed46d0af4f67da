@file:JvmName("PairParser")

package com.zalmeza.android.fpjs_pro_internal

// Each match contributes group 1 as key and group 2 as value; entries that fail to build are skipped.
fun parsePairs(input: String): Outcome<List<KeyValue>, Throwable> {
    // A bad pattern fails the whole result, not just one entry.
    val parsed = runCatching {
        Regex(ParserPatterns.Pairs.pattern())
            .findAll(input)
            .map { it.destructured }
            .mapNotNull { destructured ->
                val entry = runCatching {
                    // Throws when the pattern has fewer than two groups; the inner runCatching
                    // contains it.
                    val (key, value) = destructured
                    KeyValue(key, value)
                }
                resolveValue(toOutcome(entry), null)
            }
            .toList()
    }
    return toOutcome(parsed)
}
