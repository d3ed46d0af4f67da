/*
 * Wraps an integer cell count outcome in a tagged Result2; any failure becomes Unknown and its
 * throwable is dropped.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object CellCountMapper {

    private val tag = VariantKind.SeedSlot.decodeString()

    @JvmStatic
    fun mapCellCount(outcome: Outcome<Int, Throwable>): Result2<Int> {
        return when (outcome) {
            is Success -> {
                Result2.Success(tag, outcome.value)
            }

            is Failure -> {
                Result2.Failure(tag, exception = null, code = ErrorCodes.Code.Unknown)
            }
        }
    }
}
