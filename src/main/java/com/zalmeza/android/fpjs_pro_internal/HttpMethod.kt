/*
 * Closed set of two request methods that NetworkRequester's when branches over.
 */
package com.zalmeza.android.fpjs_pro_internal

internal sealed class HttpMethod {
    object Get : HttpMethod()
    object Post : HttpMethod()
}
