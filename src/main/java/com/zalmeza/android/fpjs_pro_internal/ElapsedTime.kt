/*
 * Tracks a deadline set from a start time plus a timeout and reports how many milliseconds remain;
 * a missing timeout or clock reading makes the deadline null.
 */
package com.zalmeza.android.fpjs_pro_internal

class ElapsedTime private constructor(
    private val startMillis: Long?,
    private val deadlineMillis: Long?,
) {
    fun remainingMillis(): Long? {
        val deadline = deadlineMillis ?: return null
        val now = nowMillis() ?: return null
        // Goes negative once the deadline has passed: deadline 1500 at now 1700 gives -200.
        return deadline - now
    }

    companion object {
        fun create(timeoutMillis: Int?): ElapsedTime = create(timeoutMillis?.toLong())

        fun create(timeoutMillis: Long?, start: Long? = Clock.nowMillis()): ElapsedTime {
            val deadline = if (start != null && timeoutMillis != null) start + timeoutMillis else null
            return ElapsedTime(startMillis = start, deadlineMillis = deadline)
        }

        fun nowMillis(): Long? = Clock.nowMillis()
    }
}
