/*
 * Converts a boolean outcome into a tagged Result2, turning each failure kind into an error code
 * and never passing an exception along.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanResultMapper3 {

    private val tag = VariantKind.Marker.decodeString()

    @JvmStatic
    fun mapBoolean(outcome: Outcome<Boolean, ObfuscationSeedHolder.Kind>): Result2<Boolean> {
        return when (outcome) {
            is Success -> Result2.Success(tag, outcome.value)

            is Failure -> {
                val error = outcome.error
                // Denied maps to Blocked and Unknown maps to Unknown; the when has no else branch,
                // so any new Kind has to be added here.
                val code = when (error) {
                    ObfuscationSeedHolder.Kind.Denied -> { ErrorCodes.Code.Blocked }
                    ObfuscationSeedHolder.Kind.Unknown -> { ErrorCodes.Code.Unknown }
                }
                Result2.Failure(tag, exception = null, code = code)
            }
        }
    }
}
