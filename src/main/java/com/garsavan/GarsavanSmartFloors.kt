/*
 * Holds the SDK init outcome: assigned user group and success flag.
 */
package com.garsavan

/**
 * A failed or timed-out init stores HOLDOUT with isSuccess false.
 */
data class GarsavanSmartFloors internal constructor(
    val userGroup: GarsavanUserGroup,
    val isSuccess: Boolean
)
