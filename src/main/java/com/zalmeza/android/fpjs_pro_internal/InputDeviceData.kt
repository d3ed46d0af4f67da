/*
 * Holds an input device's name and vendor, with data-class equality and copy.
 */
package com.zalmeza.android.fpjs_pro_internal

internal data class InputDeviceData(val name: String, val vendor: String)
