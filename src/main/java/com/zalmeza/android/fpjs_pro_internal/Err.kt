/*
 * The failure side of Outcome. Its Nothing value type lets one Err stand in for any success type.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class Err<E>(@JvmField val error: E) : Outcome<Nothing, E>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Err<*>
        return error == other.error
    }

    /**
     * Equality and hashing go by the wrapped error only, and a null error hashes to 0.
     */
    override fun hashCode(): Int = error?.hashCode() ?: 0

    override fun toString(): String = "Err($error)"
}
