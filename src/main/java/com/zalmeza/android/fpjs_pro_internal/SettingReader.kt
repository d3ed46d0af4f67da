/*
 * Reads one global setting, named through EncodedStrings, via the owner's content resolver. A null
 * resolver or an absent setting throws through !!.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.provider.Settings

internal class SettingReader(private val owner: GlobalSettingsSource) : () -> Any? {
    override fun invoke(): String {
        return readSetting()
    }

    fun readSetting(): String {
        return Settings.Global.getString(GlobalSettingsSource.contentResolverOf(owner)!!,
            EncodedStrings.CycleState54.rotatingValue())!!
    }
}
