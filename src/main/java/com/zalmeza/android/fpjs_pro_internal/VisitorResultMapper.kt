/*
 * Maps an Outcome carrying a LocationInfo to a Result, choosing the branch from the dispatch flag,
 * whether entries exist and whether a location is present; every result carries the same decoded
 * string as its first argument.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object VisitorResultMapper {
    private val errorMessage: String = CycleStateHolder.VisitorResultKey.decodeString()

    @JvmStatic
    fun map(outcome: Outcome<LocationInfo, Throwable>): Result<Map<String, Any>> = when (outcome) {
        is Succeeded -> outcome.value.let { visitorResult ->
            val location = visitorResult.location
            val hasEntries = visitorResult.entries.isNotEmpty()

            // Logging happens only when dispatch is set and entries exist, before either location
            // branch is chosen.
            if (visitorResult.dispatch && hasEntries) {
                SdkLogger.Default.log()
                SdkLogger.Default.log()
            }

            when {
                visitorResult.dispatch && hasEntries && location != null -> {
                    Result.Success(errorMessage, LocationPayload.create(location, visitorResult.entries, visitorResult.timestamp, visitorResult.metrics).toMap())
                }
                // A missing location still yields data: the failure carries a fallback map built
                // from the same entries, timestamp and metrics.
                visitorResult.dispatch && hasEntries && location == null -> {
                    Result.Failure(errorMessage, ResultMapper.FallbackMapper.build(visitorResult.entries, visitorResult.timestamp, visitorResult.metrics).toMap(), ErrorCode.SpecificErrorThree)
                }
                !visitorResult.dispatch && hasEntries -> {
                    Result.Failure(errorMessage, null, ErrorCode.SpecificErrorOne)
                }
                visitorResult.dispatch && !hasEntries -> {
                    Result.Failure(errorMessage, null, ErrorCode.SpecificErrorTwo)
                }
                else -> {
                    // Reached only when dispatch is false and there are no entries.
                    Result.Failure(errorMessage, null, ErrorCode.Unknown)
                }
            }
        }
        is Failed -> outcome.error.let {
            // The error's content is not inspected, so every failed outcome maps to
            // ErrorCode.Unknown.
            Result.Failure(errorMessage, null, ErrorCode.Unknown)
        }
    }
}
