/*
 * Wraps the application context as a function type that yields the audio service; invoke simply
 * delegates to getAudioManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.media.AudioManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class AudioManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> AudioManager? {

    override fun invoke(context: SafeWithTimeoutProContext): AudioManager? {
        return getAudioManager(context)
    }

    fun getAudioManager(context: SafeWithTimeoutProContext): AudioManager? {
        // The safe cast gives null instead of an exception if the service is absent.
        return appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }
}
