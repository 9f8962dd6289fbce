package de.talnolor.app.dataflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import haf.ObserverPruner
import haf.aa5
import haf.ba5
import haf.mg0
import haf.n7a
import haf.t7a

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Keeps one view model store per scope key, shared by the lifecycle owners of that scope.
 */
internal class ScopedViewModelHost : n7a(), ObserverPruner {

    data class Scope(val owners: MutableSet<ba5> = LinkedHashSet(), val store: t7a = t7a())

    val scopes = LinkedHashMap<String?, Scope>()

    /**
     * Clears every scope's store when the host itself is cleared, then forgets all scopes.
     */
    override fun onCleared() {
        super.onCleared()
        scopes.forEach { (_, scope) -> scope.store.a() }
        scopes.clear()
    }

    @Synchronized
    override fun pruneObservers(livingObservers: ArrayList<Any>) {
        // Drop scopes none of whose owners are alive anymore
        mg0.y(scopes.entries) { entry -> entry.value.owners.none { it in livingObservers } }
    }

    @Suppress("DEPRECATION")
    inner class LifecycleScopedSubscriber(
        private val owner: ba5,
        private val scope: String
    ) : aa5 {
        /**
         * Only the last owner of a scope to be destroyed clears its store and drops the scope.
         * Earlier owners just leave the set.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Locks on the host, the same monitor pruneObservers uses, so the two never change
            // scopes at the same time.
            synchronized(this@ScopedViewModelHost) {
                val scopeRef = scopes[scope]
                if (scopeRef != null) {
                    scopeRef.owners.remove(owner)
                    if (scopeRef.owners.isEmpty()) {
                        scopeRef.store.a()
                        scopes.remove(scope)
                    }
                }
            }
        }
    }
}
