/*
 * Supplies the user service from the application context as a non-null callable; invoke delegates
 * to getUserManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.UserManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class UserManagerProvider(
    private val appContext: Context
) : (SafeWithTimeoutProContext) -> UserManager {

    override fun invoke(context: SafeWithTimeoutProContext): UserManager {
        return getUserManager(context)
    }

    fun getUserManager(
        context: SafeWithTimeoutProContext
    ) : UserManager {
        // The hard cast throws when the lookup returns null or another type.
        return appContext.getSystemService(Context.USER_SERVICE) as UserManager
    }
}
