/*
 * Normalizes a list of strings before wrapping it in a tagged Result2. Each entry has a pattern
 * replaced, is split into lines, loses its blank lines and is joined again, and then duplicates
 * are removed.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ListNormalizer {

    private val tag = VariantKind.Fallback.decodeString()

    private fun splitLines(list: List<String>): Outcome<List<String>, Throwable> {
        return try {
            val final = mutableListOf<String>()
            list.forEach { line ->
                val correctedLine =
                    line.replace(VariantKind.StateSlot39.decodeString().toRegex(), VariantKind.StateSlot41.decodeString())
                // lines() splits on \n, \r\n and \r, so mixed line endings all separate lines.
                val splitLine = correctedLine.lines()
                val finalLine = mutableListOf<String>()
                splitLine.forEach { detail ->
                    if (detail.isNotBlank()) {
                        finalLine.add(detail)
                    }
                }
                final.add(finalLine.joinToString(VariantKind.Variant08.decodeString()))
            }
            // distinct keeps the first occurrence of each value in its order, so entries that
            // become equal after normalizing collapse into one.
            Success(final.distinct())
        } catch (t: Throwable) {
            Failure(t)
        }
    }

    @JvmStatic
    fun toResult(outcome: Outcome<List<String>, Throwable>): Result2<List<String>> {
        // A failed input skips normalizing. Anything thrown while normalizing, such as from
        // building the regex, also ends up as a Failure.
        val expected = when (outcome) {
            is Success -> splitLines(outcome.value)
            is Failure -> outcome
        }
        return when (expected) {
            is Success -> Result2.Success(tag, expected.value)
            is Failure -> {
                val error = expected.error
                // Unlike the other mappers in this package, this failure keeps its throwable.
                Result2.Failure(tag, exception = error, code = ErrorCodes.Code.Unknown)
            }
        }
    }
}
