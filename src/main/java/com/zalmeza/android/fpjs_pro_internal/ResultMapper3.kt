package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper3 {
    private val tag = EntryKinds.OpenState.decodeString()

    @JvmStatic
    fun toResultMap(outcome: Outcome<List<SignalBundle>, StateListStore.LoadState>): MapResult<Map<String, Any?>> = when (outcome) {
        is Success -> {
            // An empty list is reported as an Empty failure rather than a success, so "el" is
            // never an empty list.
            if (outcome.value.isEmpty()) {
                MapResult.Failure(tag, null, ResultError.ErrorCode.Empty)
            } else {
                val stateListPair = EntryKinds.SingletonState362.decodeString() to SignalStats.reflectStateList(outcome.value)
                val countKey = EntryKinds.SingletonState392.decodeString()
                val firstSeed = EntryKinds.CallKey.next()
                val secondSeed = EntryKinds.CallKey.next()
                val thirdSeed = EntryKinds.CallKey.next()
                // The cast throws ClassCastException if dispatch returns anything but an Int; that
                // is not turned into a Failure.
                val count = SignalStats.dispatch(
                    secondSeed, EntryKinds.CallKey.next(), -1362654136, thirdSeed,
                    1362654136, firstSeed, arrayOf<Any?>(outcome.value)
                ) as Int

                MapResult.Success(tag, mapOf(
                    stateListPair,
                    countKey to count,
                    "el" to outcome.value.map {
                        val v = it
                        mapOf(
                            EntryKinds.StateSlot52.decodeString() to v.label,
                            EntryKinds.SingletonState342.decodeString() to v.status,
                            EntryKinds.StateSlot53.decodeString() to v.index,
                            EntryKinds.CycleState42.decodeString() to v.weight,
                            EntryKinds.Variant13.decodeString() to v.duration,
                            EntryKinds.Variant03.decodeString() to v.endTime,
                            EntryKinds.Variant02.decodeString() to v.origin,
                            EntryKinds.StateSlot36.decodeString() to v.kind,
                            EntryKinds.StateSlot35.decodeString() to v.isDynamic,
                            EntryKinds.SingletonState382.decodeString() to v.flags
                        )
                    }
                ))
            }
        }
        is Failure -> {
            // The load state is not carried into the result, so every Failure yields the same
            // Failed code with no details.
            val error = outcome.error
            MapResult.Failure(tag, null, ResultError.ErrorCode.Failed)
        }
    }
}
