/*
 * A stateless error callback that discards every Error it receives.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error

internal object ErrorHandlerLambda : (Error) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") error: Error) {
        // do nothing
    }
}
