/*
 * Wraps any list of strings as a successful TaggedResult, always under the same decoded tag.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringListResults {
    @JvmStatic
    fun ofStrings(list: List<String>): TaggedResult<List<String>> = TaggedResult.Success(
        resultTag, list
    )
    private val resultTag = VariantKind.Variant01.decodeString()
}
