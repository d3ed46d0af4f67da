/*
 * Reports the first entry of Build.SUPPORTED_ABIS, which is the device's most preferred ABI.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object PrimaryAbiProvider : () -> String {

    override fun invoke(): String = getPrimaryAbi()

    fun getPrimaryAbi(): String {
        return Build.SUPPORTED_ABIS[0]
    }
}
