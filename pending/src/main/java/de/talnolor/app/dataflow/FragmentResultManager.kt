package de.talnolor.app.dataflow

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import haf.ObserverPruner
import haf.ReplaceableLifecycleOwner
import haf.ResultListener
import androidx.lifecycle.LifecycleOwner

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

/**
 * Hands fragment results to the listener of their request key once it is at least started,
 * keeping them until then.
 */
object FragmentResultManager : ObserverPruner {
    /**
     * Results that have been delivered while no observer was active and are pending pickup.
     */
    private val results: MutableMap<String, Bundle> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Listeners registered per request key.
     */
    private val listeners: MutableMap<String, LifecycleListener> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * A result goes straight to the listener only while its owner is at least STARTED. Otherwise
     * it is parked under its key until the next ON_START. A second result for the same key before
     * pickup replaces the first.
     */
    @Synchronized
    fun deliverResult(result: Bundle, requestKey: String) {
        val listener = listeners[requestKey]
        if (listener?.lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
            listener.listener.onResult(result, requestKey)
        } else {
            results[requestKey] = result
        }
    }

    @Synchronized
    fun addListener(requestKey: String, lifecycleOwner: LifecycleOwner, listener: ResultListener) {
        val newListener = LifecycleListener(requestKey, lifecycleOwner, listener)
        // One listener per key: the new one replaces the old, and the old observer is detached
        // from its owner's lifecycle.
        val old = listeners.put(requestKey, newListener)
        // If the owner is already started, adding the observer replays ON_START at once, so a
        // parked result is delivered right away.
        lifecycleOwner.lifecycle.addObserver(newListener)
        old?.let {
            old.lifecycleOwner.lifecycle.removeObserver(old)
        }
    }

    @Synchronized
    override fun pruneObservers(livingObservers: ArrayList<Any>) {
        // Drop listeners whose owners are no longer alive
        listeners.entries.removeAll { entry -> entry.value.lifecycleOwner !in livingObservers }
        for (entry in listeners.entries) {
            val listener = entry.value
            val owner = listener.lifecycleOwner
            if (owner is ReplaceableLifecycleOwner && listener.observedLifecycle != owner.lifecycle) {
                // The owner switched to another lifecycle, so the listener moves along
                listener.observedLifecycle.removeObserver(listener)
                listener.observedLifecycle = owner.lifecycle
                listener.observedLifecycle.addObserver(listener)
            }
        }
    }

    internal class LifecycleListener(
        val requestKey: String,
        val lifecycleOwner: LifecycleOwner,
        val listener: ResultListener
    ) : LifecycleEventObserver {
        var observedLifecycle: Lifecycle = lifecycleOwner.lifecycle
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // remove rather than get, so a parked result is handed over at most once.
                    results.remove(requestKey)?.let {
                        listener.onResult(it, requestKey)
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // Owners with a replaceable lifecycle stay registered and are moved in pruneObservers
                    if (source !is ReplaceableLifecycleOwner) {
                        // Unregistering on destroy stops later results being sent to a dead owner.
                        // They are parked instead.
                        lifecycleOwner.lifecycle.removeObserver(this)
                        listeners.remove(requestKey)
                    }
                }

                else -> {}
            }
        }
    }
}
