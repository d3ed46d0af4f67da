/*
 * Returns a StatFs for the Android system root directory, or null if constructing it throws.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Environment
import android.os.StatFs

internal object RootStatFsProvider : () -> StatFs? {

    override fun invoke(): StatFs? = rootStatFs()

    fun rootStatFs(): StatFs? {
        return runCatching {
            StatFs(Environment.getRootDirectory().absolutePath)
        }.getOrNull()
    }
}
