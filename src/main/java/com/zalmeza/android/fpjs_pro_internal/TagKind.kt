/*
 * Classifies a raw tag type: input that equals the reserved value once lowercased gives Unknown,
 * and anything else, null included, is kept in Raw.
 */
package com.zalmeza.android.fpjs_pro_internal

internal sealed class TagKind {
    object Unknown : TagKind()
    class Raw(private val raw: String?) : TagKind()

    companion object {
        fun of(rawType: String?): TagKind {
            return if (rawType?.lowercase() == CycleStateHolder.ReservedTagType.decodeString()) {
                Unknown
            } else {
                Raw(rawType)
            }
        }
    }
}
