/*
 * Gathers memory and storage figures into a map under decoded keys, with the whole build wrapped
 * by safe. System memory info is fetched once through the lazy property and reused on later calls.
 * Free space on the root directory and on the external cache directory is read fresh on each call.
 * Each storage read has its own runCatching, so a failure there leaves a null entry instead of
 * failing the map.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs

internal class MemoryStatsProvider(private val context: Context) {

    private val memoryInfoLazy = lazy {
        // If the service is not an ActivityManager, the cast yields null and MemoryInfo keeps its
        // default field values.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        ActivityManager.MemoryInfo().also {
            activityManager?.getMemoryInfo(it)
        }
    }

    fun getMemoryState(): Outcome<Map<String, Any?>, Throwable> {
        return safe {
            buildMap<String, Any?> {
                put(VariantKind.NoneState.decodeString(), memoryInfo.availMem)
                put(VariantKind.StateSlot15.decodeString(), memoryInfo.lowMemory)
                put(VariantKind.StateSlot26.decodeString(), memoryInfo.threshold)
                put (
                    VariantKind.FailedState.decodeString(),
                    runCatching {
                        StatFs(Environment.getRootDirectory().absolutePath).availableBytes
                    }
                        .getOrNull()
                )
                put(
                    VariantKind.EntriesState.decodeString(),
                    runCatching {
                        // External storage is read only when it is mounted, either read-write or
                        // read-only. In any other state the entry is null.
                        if (
                            Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED &&
                            Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED_READ_ONLY
                        ) {
                            return@runCatching null
                        }

                        val file = runCatching { context.externalCacheDir }.getOrNull()
                        // A missing, absent or unreadable cache directory yields null rather than
                        // an exception from StatFs.
                        if (file == null || !file.exists() || !file.canRead()) {
                            return@runCatching null
                        }

                        StatFs(file.absolutePath).availableBytes
                    }
                        .getOrNull()
                )
            }
        }
    }

    private val memoryInfo: ActivityManager.MemoryInfo
        get() = memoryInfoLazy.value
}
