/*
 * Emits only once the deferred completes; if await throws, nothing is emitted and the exception
 * propagates.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.adapter.LoadEvent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector

/** Awaits [deferred] and emits its [LoadEvent]. */
internal suspend fun FlowCollector<LoadEvent>.emitAwaited(deferred: Deferred<LoadEvent>) {
    emit(deferred.await())
}
