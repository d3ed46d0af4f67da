/*
 * Turns a Boolean outcome into a named Result, with every branch tagged by the same name read from
 * CycleStateHolder.BooleanVariant.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanFactory {
    /**
     * Decoded once, when the object is first used, and shared by every result it builds.
     */
    private val decodedName: String = CycleStateHolder.BooleanVariant.decodeString()

    /**
     * A BooleanOutcome becomes Success with its value. For OtherOutcome the event chooses the
     * error kind: Pending gives Invalid, Done gives Other, and any other event gives Missing,
     * always with null data.
     */
    fun toResult(outcome: Outcome<Boolean, Logs.Event>): Result<Boolean> = when (outcome) {
        is BooleanOutcome -> Result.Success(
            name = decodedName,
            data = outcome.value
        )
        is OtherOutcome -> when (outcome.event) {
            is Logs.Event.Pending -> Result.Failure(
                name = decodedName,
                data = null,
                error = ResultError.Kind.Invalid
            )
            is Logs.Event.Done -> Result.Failure(
                name = decodedName,
                data = null,
                error = ResultError.Kind.Other
            )
            else -> Result.Failure(
                name = decodedName,
                data = null,
                error = ResultError.Kind.Missing
            )
        }
    }
}
