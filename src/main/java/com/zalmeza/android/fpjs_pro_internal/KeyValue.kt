/*
 * Holds one key and value string pair whose string form is always empty.
 */
package com.zalmeza.android.fpjs_pro_internal

data class KeyValue(val key: String, val value: String) {
    override fun toString(): String = ""
}
