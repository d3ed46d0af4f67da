/*
 * Reports how many processors the JVM currently sees, via Runtime.availableProcessors.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object AvailableProcessorsProvider : () -> Int {

    override fun invoke() = availableProcessors()

    fun availableProcessors() = Runtime.getRuntime().availableProcessors()
}
