/*
 * Wraps a SignalSource's sample matrix as a Result2 under one fixed decoded key, and treats an
 * empty matrix as failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FloatSignalMapper {
    private val Matrix = CycleStateHolder.ComponentSlot.decodeString()

    fun toResult(matrix: SignalSource): Result2<List<List<Float>>> {
        return when {
            // Only the outer list is checked, so a non-empty list of empty rows still succeeds.
            matrix.samples.isEmpty() -> Result2.Failure(
                Matrix,
                null,
                ErrorCodes.ErrorKind.Unspecified
            )
            else -> Result2.Success(
                Matrix,
                matrix.samples
            )
        }
    }
}
