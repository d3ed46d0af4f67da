/*
 * Drops CPU entries whose lowercased key is ignored: "processor" from the common list and
 * "bogomips" and "cpu mhz" from each core. It then rebuilds a CpuInfo from the rest once, at
 * construction, and provide returns that same object on every call.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.ApiKeyNotFound

class CpuInfoSnapshot(info: CpuInfo) : SeededProvider<CpuInfo>() {
    private val cpuInfo: CpuInfo

    init {
        // Lowercasing first means "Processor" or "PROCESSOR" is dropped too.
        val commonInfo = info.getCommonInfo().filter { it.first.lowercase() !in ignoredCommonKeys }
        val perProcessorInfo = info.getPerProcessorInfo().map { core ->
            core.filter {
                it.first.lowercase() !in ignoredCoreKeys
            }
        }
        // Builds the filtered CpuInfo through its static dispatcher.
        val firstKey = ApiKeyNotFound.dispatchKey()
        val secondKey = ApiKeyNotFound.dispatchKey()
        cpuInfo = CpuInfo.dispatch(
            firstKey,
            arrayOf<Any>(commonInfo, perProcessorInfo),
            ApiKeyNotFound.dispatchKey(),
            ApiKeyNotFound.dispatchKey(),
            -2062553175,
            secondKey,
            2062553176
        ) as CpuInfo
    }

    override fun provide(): CpuInfo {
        return cpuInfo
    }

    companion object {
        private val ignoredCommonKeys = setOf(
            "processor"
        )

        private val ignoredCoreKeys = setOf("bogomips", "cpu mhz")
    }
}
