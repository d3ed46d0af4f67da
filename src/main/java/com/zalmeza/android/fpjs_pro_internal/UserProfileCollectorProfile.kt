/*
 * Builds a HashSeed from the collector's user manager, holding the number of user profiles,
 * whether this is a managed profile and whether it is the system user.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class UserProfileCollectorProfile(private val collector: UserProfileCollector) : Function1<SafeWithTimeoutProContext, HashSeed> {
    fun getUserProfileInfo(context: SafeWithTimeoutProContext): HashSeed {
        // A null userManager throws NullPointerException here, before any profile value is read.
        val userManager = collector.userManager!!
        return HashSeed(
            intValue = userManager.userProfiles.size,
            booleanFirst = userManager.isManagedProfile,
            booleanSecond = userManager.isSystemUser
        )
    }

    override fun invoke(context: SafeWithTimeoutProContext): HashSeed {
        return getUserProfileInfo(context)
    }
}
