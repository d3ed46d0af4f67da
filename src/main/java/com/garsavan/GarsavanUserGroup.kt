package com.garsavan

enum class GarsavanUserGroup {
    HOLDOUT,
    TRIAL
}

/**
 * Only TRIAL users get Garsavan's ad loading; null (init not done) counts as holdout, the same
 * path a failed init takes.
 */
fun isHoldout(userGroup: GarsavanUserGroup?): Boolean = userGroup != GarsavanUserGroup.TRIAL
