/*
 * Builds a fresh snapshot of app, device, locale and session facts as EnvironmentAttributes on
 * every get() call, with nothing cached here. Package data comes from PackageManager, memory and
 * network country come from system services, the advertising id comes from GaidProvider, and the
 * session figures come from SessionManager. The two session calls also forward to SessionManager.
 */
package com.garsavan.internal.service

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.garsavan.internal.backend.model.EnvironmentAttributes
import java.util.Locale
import java.util.TimeZone

/**
 * Builds the [EnvironmentAttributes] of the device, the app and the session. Only the application
 * context is kept.
 */
internal class DeviceInfoProvider(
    context: Context,
    private val sessionManager: SessionManager,
    private val gaidProvider: GaidProvider,
) : AttributesProvider {
    private val context = context.applicationContext

    override suspend fun get(): EnvironmentAttributes {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28 onward; older devices fall back to the int
        // versionCode, widened to Long.
        @Suppress("DEPRECATION")
        val buildNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
        // getMemoryInfo fills this object in place; if the service is missing, totalMem stays 0.
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(memoryInfo)
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        // A smallest width of 600dp or more counts as a tablet. An empty network country becomes
        // null, and a code such as "us" becomes "US".
        return EnvironmentAttributes(
            appVersion = packageInfo.versionName ?: "",
            garsavanUnitySdk = SDK_VERSION,
            platform = "android",
            osVersion = Build.VERSION.RELEASE,
            buildNumber = buildNumber.toString(),
            deviceModel = Build.MODEL,
            deviceType = if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone",
            deviceMemory = memoryInfo.totalMem,
            locale = Locale.getDefault().toLanguageTag(),
            localTimezone = TimeZone.getDefault().id,
            country = telephonyManager?.networkCountryIso?.takeIf { it.isNotEmpty() }?.uppercase(Locale.ROOT),
            gaid = gaidProvider.getGaid(),
            storeCountry = null,
            sessionCount = sessionManager.getSessionCount(),
            lastSessionLength = sessionManager.getLastSessionLength(),
        )
    }

    /**
     * refreshSession closes the running session and raises the count that later get() calls
     * report.
     */
    override suspend fun refreshSession() = sessionManager.refreshSession()

    override suspend fun updateActivityTime() = sessionManager.updateActivityTime()

    companion object {
        // Same version as the literals passed in DependencyContainer; keep them in step.
        private const val SDK_VERSION = "2.2.0"
    }
}
