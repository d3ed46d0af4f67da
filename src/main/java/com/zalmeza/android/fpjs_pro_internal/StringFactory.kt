/*
 * Maps an optional long time to a named string Result: null gives a Missing failure, and any value
 * becomes Success with its decimal text, so 1500 gives "1500".
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringFactory {
    private val decodedName: String = CycleStateHolder.StringVariant.decodeString()

    fun create(time: Long?): Result<String> = when (time) {
        null -> Result.Failure(
            name = decodedName,
            data = null,
            error = ResultError.Kind.Missing
        )
        else -> Result.Success(
            name = decodedName,
            data = time.toString()
        )
    }
}
