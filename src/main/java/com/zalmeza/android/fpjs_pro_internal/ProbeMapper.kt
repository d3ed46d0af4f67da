/*
 * Converts an Outcome of network interface records into a Result2 under one decoded key,
 * flattening each record into a map of its name and flag. An empty list still succeeds, and any
 * Throwable becomes an Unspecified failure with a null value.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ProbeMapper {
    private val Interfaces = CycleStateHolder.DescriptionSlot.decodeString()

    fun toResult(canHandle: Outcome<List<InterfaceProbe.NetworkInterfaceInfo>, Throwable>): Result2<List<Map<String, Any?>>> {
        return when (canHandle) {
            is Ok -> Result2.Success(
                Interfaces,
                canHandle.value.map { interfaceModel ->
                    mapOf(
                        CycleStateHolder.StateSlot34.decodeString() to interfaceModel.name,
                        CycleStateHolder.CycleState44.decodeString() to interfaceModel.flag
                    )
                }
            )
            is Err -> Result2.Failure(
                Interfaces,
                null,
                ErrorCodes.ErrorKind.Unspecified
            )
        }
    }
}
