/*
 * Models the two outcomes of initialization: a holdout singleton, or a trial that carries whether
 * ad loading runs in parallel or in sequence, each reporting its user group.
 */
package com.garsavan.internal.initialization

import com.garsavan.GarsavanUserGroup

sealed class InitResponse() {
    abstract val userGroup: GarsavanUserGroup

    /**
     * User **is** in holdout.
     */
    data object Holdout : InitResponse() {
        override val userGroup = GarsavanUserGroup.HOLDOUT
    }

    /**
     * User **is not** in a Holdout.
     */
    data class Trial(val loadingStrategy: LoadingStrategy) : InitResponse() {
        override val userGroup = GarsavanUserGroup.TRIAL

        enum class LoadingStrategy {
            PARALLEL, SEQUENTIAL
        }
    }
}
