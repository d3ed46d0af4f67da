/*
 * Turns an Outcome of Sample lists into a Result2 under one decoded key. On success each Sample
 * becomes a four-entry map, two of whose values come from Sample.dispatch. On failure the
 * SealedState reason becomes an ErrorKind.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ListMapper {
    private val List = CycleStateHolder.KeepScreen.decodeString()

    fun toListResult(canHandle: Outcome<List<Sample>, SealedState>): Result2<List<Map<String, Any?>>> {
        return when (canHandle) {
            is Ok -> Result2.Success(
                List,
                canHandle.value.map { sample ->
                    mapOf(
                        CycleStateHolder.WaitingState.decodeString() to sample.value,
                        CycleStateHolder.StateSlot01.decodeString() to run {
                            // Four counter values are drawn in a fixed order: first, second,
                            // third, and then a fourth inline as an argument. They are passed to
                            // dispatch in a different order, so reordering these calls changes
                            // which value lands in which argument.
                            val first = IntSource.callCounter()
                            val second = IntSource.callCounter()
                            val third = IntSource.callCounter()
                            // The cast throws ClassCastException if dispatch returns anything but
                            // a Boolean here.
                            Sample.dispatch(second, arrayOf<Any?>(sample), IntSource.callCounter(), third, 70136575, first, -70136575) as Boolean
                        },
                        CycleStateHolder.StateSlot43.decodeString() to sample.label,
                        CycleStateHolder.CycleState41.decodeString() to run {
                            val first = IntSource.callCounter()
                            val second = IntSource.callCounter()
                            val third = IntSource.callCounter()
                            // Same pattern with another constant pair, but here the result must be
                            // a Long.
                            Sample.dispatch(second, arrayOf<Any?>(sample), IntSource.callCounter(), third, -58359508, first, 58359509) as Long
                        }
                    )
                }
            )
            is Err -> {
                // This when has no else, so SealedState is an enum or sealed type and any new
                // state needs a branch here. The Failure value stays null.
                val err = when (canHandle.error) {
                    SealedState.Pending -> ErrorCodes.ErrorKind.Cancelled
                    SealedState.Empty -> ErrorCodes.ErrorKind.Missing
                    SealedState.Timed -> ErrorCodes.ErrorKind.SpecificErrorThree
                    SealedState.Cancelled -> ErrorCodes.ErrorKind.Unspecified
                }
                Result2.Failure(
                    List,
                    null,
                    err
                )
            }
        }
    }
}
