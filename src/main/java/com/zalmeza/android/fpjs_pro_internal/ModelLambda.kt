/*
 * Returns Build.MODEL, the device model, as a no-argument function value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object ModelLambda : () -> String {
    override fun invoke(): String {
        return getModel()
    }

    fun getModel(): String {
        return Build.MODEL
    }
}
