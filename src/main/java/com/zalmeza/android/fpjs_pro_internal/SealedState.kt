/*
 * Defines a closed set of four singleton states, so a when over SealedState can be exhaustive
 * without an else branch.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class SealedState {
    object EmptyState : SealedState()
    object CancelledState : SealedState()
    object IdleState : SealedState()
    object ActiveState : SealedState()
}
