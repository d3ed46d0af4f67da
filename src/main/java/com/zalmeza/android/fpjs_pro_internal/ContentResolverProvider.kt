/*
 * Hands out the application context's content resolver through a function type, so this object can
 * be passed wherever a function from SafeWithTimeoutProContext to ContentResolver is expected.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.ContentResolver
import android.content.Context
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ContentResolverProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> ContentResolver {

    override fun invoke(context: SafeWithTimeoutProContext): ContentResolver {
        return getContentResolver(context)
    }

    fun getContentResolver(context: SafeWithTimeoutProContext): ContentResolver {
        return appContext.contentResolver
    }
}
