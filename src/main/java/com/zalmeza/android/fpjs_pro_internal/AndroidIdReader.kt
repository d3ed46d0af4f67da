/*
 * Reads the device's Settings.Secure ANDROID_ID through the provider's content resolver and
 * exposes that read as a no-argument function.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.provider.Settings

internal class AndroidIdReader(private val context: AndroidIdProvider) : Function0<String> {
    fun getAndroidId(): String = Settings.Secure.getString(context.contentResolver!!,
        Settings.Secure.ANDROID_ID)!!
    override fun invoke(): String {
        return getAndroidId()
    }
}
