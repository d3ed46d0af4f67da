/*
 * Success case of Outcome holding one value; equality and hashing go by that value alone, so two
 * Ok instances with equal values compare equal.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class Ok<out V>(@JvmField val value: V) : Outcome<V, Nothing>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Ok<*>
        return value == other.value
    }

    /**
     * A null value hashes to 0.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Ok($value)"
}
