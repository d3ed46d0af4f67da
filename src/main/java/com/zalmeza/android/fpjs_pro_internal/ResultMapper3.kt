/*
 * Turns a loaded list of signal bundles into a keyed map result under one shared tag. An empty
 * list and a failed load both become failures with different error codes. A non-empty list becomes
 * a map holding a derived state list, a count from SignalStats.dispatch and one ten-field map per
 * bundle under "el".
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper3 {
    private val tag = EntryKinds.OpenState.decodeString()

    @JvmStatic
    fun toResultMap(outcome: Outcome<List<SignalBundle>, StateListStore.LoadState>): MapResult<Map<String, Any?>> = when (outcome) {
        is Success -> {
            // A successful load with no bundles is still reported as a failure, using Empty rather
            // than Failed.
            if (outcome.value.isEmpty()) {
                MapResult.Failure(tag, null, ResultError.ErrorCode.Empty)
            } else {
                val stateListPair = EntryKinds.SingletonState362.decodeString() to SignalStats.reflectStateList(outcome.value)
                val countKey = EntryKinds.SingletonState392.decodeString()
                // Seeds are drawn in this order but passed to dispatch in another, with a fourth
                // next() evaluated inline; if successive next() calls differ, moving these lines
                // changes which value reaches which argument.
                val firstSeed = EntryKinds.CallKey.next()
                val secondSeed = EntryKinds.CallKey.next()
                val thirdSeed = EntryKinds.CallKey.next()
                // A null or non-Int return from dispatch makes this cast throw.
                val count = SignalStats.dispatch(
                    secondSeed, EntryKinds.CallKey.next(), -1362654136, thirdSeed,
                    1362654136, firstSeed, arrayOf<Any?>(outcome.value)
                ) as Int

                MapResult.Success(tag, mapOf(
                    stateListPair,
                    countKey to count,
                    "el" to outcome.value.map { entry ->
                        mapOf(
                            EntryKinds.StateSlot52.decodeString() to entry.label,
                            EntryKinds.SingletonState342.decodeString() to entry.status,
                            EntryKinds.StateSlot53.decodeString() to entry.index,
                            EntryKinds.CycleState42.decodeString() to entry.weight,
                            EntryKinds.Variant13.decodeString() to entry.duration,
                            EntryKinds.Variant03.decodeString() to entry.endTime,
                            EntryKinds.Variant02.decodeString() to entry.origin,
                            EntryKinds.StateSlot36.decodeString() to entry.kind,
                            EntryKinds.StateSlot35.decodeString() to entry.isDynamic,
                            EntryKinds.SingletonState382.decodeString() to entry.flags
                        )
                    }
                ))
            }
        }
        is Failure -> {
            // The LoadState inside the Failure is dropped, so every load failure maps to the same
            // Failed code.
            MapResult.Failure(tag, null, ResultError.ErrorCode.Failed)
        }
    }
}
