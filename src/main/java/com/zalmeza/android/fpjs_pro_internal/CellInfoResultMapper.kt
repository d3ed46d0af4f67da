/*
 * Converts a cell-info outcome into a tagged ProcessResult, turning each NetworkCellInfo into a
 * map keyed by decoded VariantKind strings. Errors are classified by their own type or their
 * direct cause. Some fields are read straight from properties, while others go through
 * dispatchField, which calls NetworkCellInfo.dispatch with a key and check pair and returns an
 * untyped value that the caller casts.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object CellInfoResultMapper {
    /**
     * Decoded once when the object initialises, then shared by Success and Failure results.
     */
    private val tag = VariantKind.CellInfoTag.decodeString()
    @JvmStatic
    fun mapResult(result: Outcome<List<NetworkCellInfo>, Throwable>): ProcessResult<List<Map<String, Any?>>> {
        return when (result) {
            is Outcome.Error -> ProcessResult.Failure(tag, null, when {
                (result.error is CpuTimeException || result.error.cause is CpuTimeException) -> ErrorState.Kind.Cpu
                (result.error is SecondaryException || result.error.cause is SecondaryException) -> ErrorState.Kind.Secondary
                else -> ErrorState.Kind.Unknown
            })
            is Outcome.Value -> ProcessResult.Success(
                tag,
                result.value.map { it.toMap() }
            )
        }
    }

    // Reads a value of the cell info through its keyed dispatcher; the noise arguments are ignored by it.
    private fun NetworkCellInfo.dispatchField(key: Int, check: Int): Any? {
        val firstNoise = DispatchNoise.next()
        val secondNoise = DispatchNoise.next()
        // The receiver is passed as the only element of an argument array; the result is Any?, and
        // each caller casts it to the type it expects.
        return NetworkCellInfo.dispatch(
            arrayOf<Any?>(this),
            DispatchNoise.next(),
            secondNoise,
            key,
            DispatchNoise.next(),
            firstNoise,
            check
        )
    }

    private fun NetworkCellInfo.toMap(): Map<String, Any?> {
        // buildMap keeps insertion order, so entries appear in the order they are put.
        return buildMap {
            // A dispatcher value that is not a CellAttribute throws ClassCastException here.
            this.put(VariantKind.CycleState41.decodeString(),
                (dispatchField(-1152237851, 1152237852) as CellAttribute).value()
            )
            this.put(VariantKind.StateSlot50.decodeString(), cellState)

            this.put(
                VariantKind.CycleState50.decodeString(),
                dispatchField(-1389364766, 1389364772) as Int
            )
            this.put(VariantKind.RetryingState.decodeString(), dbm)

            // Optional fields are added only when non-null, so a missing value leaves no key
            // rather than a null entry.
            connectionStatus?.let {
                this.put(VariantKind.StateSlot49.decodeString(), it)
            }
            timestampMillis?.let {
                this.put(VariantKind.StateSlot02.decodeString(), it)
            }
            mcc?.let {
                this.put(VariantKind.StateSlot40.decodeString(), it)
            }
            mnc?.let {
                this.put(VariantKind.WaitingState.decodeString(), it)
            }
            cellConnectionStatus?.let {
                this.put(VariantKind.StateSlot54.decodeString(), it)
            }
            rsrpDbmCi?.let {
                this.put(VariantKind.ParsingState.decodeString(), it)
            }
            (dispatchField(-477574017, 477574017) as Int?)?.let {
                this.put(VariantKind.StateSlot43.decodeString(), it)
            }
            (dispatchField(863729799, -863729792) as Int?)?.let {
                this.put(VariantKind.StateSlot01.decodeString(), it)
            }
            (dispatchField(2134784092, -2134784088) as Int?)?.let {
                this.put(VariantKind.SingletonState362.decodeString(), it)
            }
            (dispatchField(-49539644, 49539647) as Int?)?.let {
                this.put(VariantKind.StateSlot34.decodeString(), it)
            }
            (dispatchField(-1709588372, 1709588374) as Int?)?.let {
                this.put(VariantKind.CycleState44.decodeString(), it)
            }
        }

    }
}
