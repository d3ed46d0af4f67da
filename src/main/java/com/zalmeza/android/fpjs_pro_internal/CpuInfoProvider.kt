/*
 * Gets CPU info by handing the CpuDataSource to the static CpuDataSource.dispatch, along with two
 * fixed integers of opposite sign and four values read from DispatchSeed.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class CpuInfoProvider(
    private val source: CpuDataSource
) : () -> CpuInfo? {

    override fun invoke() = cpuInfo()

    // Resolves the CPU info through the dispatcher of CpuDataSource.
    fun cpuInfo(): CpuInfo? {
        val args = arrayOf<Any?>(source)
        val firstSeed = DispatchSeed.value()
        val secondSeed = DispatchSeed.value()
        val thirdSeed = DispatchSeed.value()
        // The result is cast to CpuInfo?, so a non-null result of another type throws
        // ClassCastException.
        return CpuDataSource.dispatch(
            -993245317,
            secondSeed,
            firstSeed,
            args,
            DispatchSeed.value(),
            993245317,
            thirdSeed
        ) as CpuInfo?
    }
}
