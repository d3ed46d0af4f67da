/*
 * Sealed set of four send outcomes, so a when over it can be exhaustive without else.
 */
package com.belbelia.library

sealed class SendDecision {
    object SendImmediately : SendDecision()
    object AddToBatch : SendDecision()
    data class IncrementOnly(val fingerprint: String, val count: Int) : SendDecision()
    data class Skip(val reason: String) : SendDecision()
}
