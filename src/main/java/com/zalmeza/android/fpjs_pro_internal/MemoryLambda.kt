/*
 * Returns totalBytes from the probe's internal stats, read afresh on each call.
 */
package com.zalmeza.android.fpjs_pro_internal

class MemoryLambda(private val probe: DeviceInfoProbe) : () -> Long {
    override fun invoke(): Long {
        return this.getSize()
    }

    fun getSize(): Long {
        return this.probe.getInternalStats().totalBytes
    }
}
