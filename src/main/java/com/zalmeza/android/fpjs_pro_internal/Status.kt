/*
 * Models status codes, with 0 for success and negative values for errors. SpecificError marks code
 * as final, so the error objects keep -1, -3, -2 and -4.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class Status(open val code: Int) {
    data object SuccessState : Status(0)
    sealed class SpecificError(final override val code: Int) : Status(code) {
        data object CommonError : SpecificError(-1)
        data object SpecificErrorOne : SpecificError(-3)
        data object SpecificErrorTwo : SpecificError(-2)
        data object SpecificErrorThree : SpecificError(-4)
    }
}
