package com.garsavan.internal.coroutines

import kotlinx.coroutines.CoroutineDispatcher

internal interface DispatcherProvider {
    val main: CoroutineDispatcher
    val mainImmediate: CoroutineDispatcher
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
    val unconfined: CoroutineDispatcher
}

/**
 * Callers write DispatcherProvider() as if it were a constructor.
 */
internal fun DispatcherProvider(): DispatcherProvider = DispatcherProviderImpl()
