/*
 * Holds one ViewModelStore per scope key, shared by that scope's lifecycle owners, and clears a
 * store once its scope has no living owner, whether the last owner is destroyed or pruning finds
 * none alive.
 */
package de.talnolor.app.dataflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import haf.ObserverPruner
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Keeps one view model store per scope key, shared by the lifecycle owners of that scope.
 */
internal class ScopedViewModelHost : ViewModel(), ObserverPruner {

    data class Scope(val owners: MutableSet<LifecycleOwner> = LinkedHashSet(), val store: ViewModelStore = ViewModelStore())

    val scopes = LinkedHashMap<String?, Scope>()

    override fun onCleared() {
        super.onCleared()
        scopes.forEach { (_, scope) -> scope.store.clear() }
        scopes.clear()
    }

    /**
     * The predicate clears the store before the entry is removed, and an empty owner set counts as
     * dead. Example: owners {A, B} with living [B] is kept; with living [] the store is cleared
     * and the scope dropped.
     */
    @Synchronized
    override fun pruneObservers(livingObservers: ArrayList<Any>) {
        // Drop scopes none of whose owners are alive anymore
        scopes.entries.removeAll { entry ->
            entry.value.owners.none { it in livingObservers }.also { dead -> if (dead) entry.value.store.clear() }
        }
    }

    @Suppress("DEPRECATION")
    inner class LifecycleScopedSubscriber(
        private val owner: LifecycleOwner,
        private val scope: String
    ) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Locks the host itself, the same monitor pruneObservers holds, so the two never
            // change scopes at once.
            synchronized(this@ScopedViewModelHost) {
                val scopeRef = scopes[scope]
                if (scopeRef != null) {
                    scopeRef.owners.remove(owner)
                    if (scopeRef.owners.isEmpty()) {
                        scopeRef.store.clear()
                        scopes.remove(scope)
                    }
                }
            }
        }
    }
}
