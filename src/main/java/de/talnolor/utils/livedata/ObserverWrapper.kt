/*
 * Forwards a value to the wrapped observer only if eventPending was set beforehand, and hands the
 * owner to onOwnerDestroyed when its lifecycle reaches DESTROYED; the lifecycle observer is
 * registered at construction.
 */
package de.talnolor.utils.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class ObserverWrapper<T>(
    val owner: LifecycleOwner,
    val observer: Observer<T>,
    onOwnerDestroyed: (LifecycleOwner) -> Unit
) : Observer<T> {

    val eventPending = AtomicBoolean(false)

    val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                onOwnerDestroyed.invoke(source)
            }
        }
    }

    init {
        owner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onChanged(value: T) {
        // Atomic test-and-clear: each time the flag is set true, at most one value gets through,
        // and values arriving while it is false are dropped.
        if (eventPending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
