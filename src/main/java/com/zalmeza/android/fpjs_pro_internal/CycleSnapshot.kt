/*
 * Holds a count of entropy entries, a timestamp and a pair of long values. Factory.create builds
 * it, and toMap flattens it into a four-entry map whose keys are decoded from CycleStateHolder.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class CycleSnapshot(
    private val stateSlot: Int,
    private val timestamp: Long,
    private val metrics: LongPair
) {
    companion object Factory {
        /**
         * Keeps only the count that UptimeCounter.countOf derives from the list, not the list
         * itself, so snapshots built from different lists with the same count compare equal.
         */
        fun create(
            stateSlot: List<Entropy>,
            timestamp: Long,
            vitalTimes: LongPair
        ): CycleSnapshot = CycleSnapshot(
            stateSlot = UptimeCounter.countOf(stateSlot),
            timestamp = timestamp,
            metrics = vitalTimes
        )
    }

    /**
     * metrics is split into two separate entries, firstValue and secondValue.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        CycleStateHolder.StateSlot43.decodeString() to stateSlot,
        CycleStateHolder.CycleState41.decodeString() to timestamp,
        CycleStateHolder.TickVariant.decodeString() to metrics.firstValue,
        CycleStateHolder.GrantedState.decodeString() to metrics.secondValue,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CycleSnapshot) return false
        if (stateSlot != other.stateSlot) return false
        if (timestamp != other.timestamp) return false
        return metrics == other.metrics
    }

    /**
     * Combines the same three fields that equals compares, so equal snapshots hash alike.
     */
    override fun hashCode(): Int {
        var result = stateSlot.hashCode()
        result = result * 31 + timestamp.hashCode()
        result = result * 31 + metrics.hashCode()
        return result
    }

    /**
     * Returns an empty string, so printing a snapshot shows none of its fields.
     */
    override fun toString(): String = ""
}
