/*
 * Bridges an AndroidX Lifecycle to optional per-event callbacks. The constructor schedules the
 * observer to register itself on the main dispatcher of the given scope, and each override passes
 * the owner to its matching property. An event that arrives while its callback is still null is
 * dropped, so a callback assigned late misses events that have already fired.
 */
package com.garsavan.internal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.garsavan.internal.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApplicationLifecycleObserver(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
) : DefaultLifecycleObserver {

    var onCreateEvent: ((LifecycleOwner) -> Unit)? = null

    var onDestroyEvent: ((LifecycleOwner) -> Unit)? = null

    var onPauseEvent: ((LifecycleOwner) -> Unit)? = null

    var onResumeEvent: ((LifecycleOwner) -> Unit)? = null

    var onStartEvent: ((LifecycleOwner) -> Unit)? = null

    var onStopEvent: ((LifecycleOwner) -> Unit)? = null

    init {
        // Observers have to be registered on the main thread
        scope.launch(DispatcherProvider().main) {
            // Registration happens asynchronously, so no event reaches this observer until the
            // launched coroutine runs. The Lifecycle then delivers the events needed to catch this
            // observer up to its current state.
            lifecycle.addObserver(this@ApplicationLifecycleObserver)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        onCreateEvent?.invoke(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroyEvent?.invoke(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        onPauseEvent?.invoke(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResumeEvent?.invoke(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        onStartEvent?.invoke(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onStopEvent?.invoke(owner)
    }
}
