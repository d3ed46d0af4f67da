/*
 * Maps an Int Outcome to a MappedResult carrying one label decoded at object init. Failures drop
 * the throwable and report CommonError.
 */
package com.zalmeza.android.fpjs_pro_internal

object OutcomeMapper {
    private val label = EncodedStrings.OutcomeLabel.value()

    @JvmStatic
    fun toMappedResult(outcome: Outcome<Int, out Throwable>): MappedResult<Int> {
        return when (outcome) {
            is SuccessOutcome -> MappedResult.Success(label, outcome.value)
            is FailureOutcome -> MappedResult.Failure(
                    label, null,
                    Status.SpecificError.CommonError)
        }
    }
}
