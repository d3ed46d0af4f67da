/*
 * Passes a successful map through as Result2.Success under a fixed decoded key. On failure the
 * Throwable is dropped and only Unspecified is reported.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object MapMapper {
    private val Map = CycleStateHolder.ListenerSlot.decodeString()

    fun toMapResult(matrix: Outcome<Map<String, Any?>, Throwable>): Result2<Map<String, Any?>> {
        return when (matrix) {
            is Ok -> Result2.Success(
                Map,
                matrix.value
            )
            is Err -> Result2.Failure(
                Map,
                null,
                ErrorCodes.ErrorKind.Unspecified
            )
        }
    }
}
