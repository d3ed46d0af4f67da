/*
 * Wraps a map of long metrics in a Success result named from CycleStateHolder.SingletonVariant05;
 * this path has no failure case.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object MetricsFactory {
    private val decodedName: String = CycleStateHolder.SingletonVariant05.decodeString()

    fun create(metrics: Map<String, Long>): Result<Map<String, Long>> = Result.Success(
        name = decodedName,
        data = metrics
    )
}
