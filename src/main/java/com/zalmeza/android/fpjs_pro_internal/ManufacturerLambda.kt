/*
 * Returns Build.MANUFACTURER, the device maker, as a no-argument function value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object ManufacturerLambda : () -> String {
    override fun invoke(): String {
        return getManufacturer()
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }
}
