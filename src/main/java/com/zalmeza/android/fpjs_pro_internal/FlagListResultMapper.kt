/*
 * Turns Entropy flags into a tagged success holding 0 for Absent and 1 for Present, in the same
 * order.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FlagListResultMapper {

    private val tag = SignalKeys.FlagList.key()

    @JvmStatic
    fun toIntList(flags: List<Entropy>): FpResult<List<Int>> =
        flags.map {
            when (it) {
                Entropy.Absent -> 0
                Entropy.Present -> 1
            }
        }.let {
            // An empty input still gives a success, holding an empty list.
            FpResult.Success(tag, it)
        }
}
