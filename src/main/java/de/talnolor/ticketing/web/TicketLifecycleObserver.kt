package de.talnolor.ticketing.web

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import talnolor.TicketWebFragment

/**
 * Base class for helpers that observe the lifecycle of the passed [screen].
 *
 * Note that subclasses must call [register] and [unregister] themselves.
 */
abstract class TicketLifecycleObserver(context: FragmentActivity, screen: TicketWebFragment) : DefaultLifecycleObserver {

    /**
     * JvmField exposes a plain field to Java callers instead of a getter.
     */
    @JvmField
    val activity: Activity = context
    @JvmField
    val screen: TicketWebFragment = screen

    open fun register() {
        screen.lifecycle.addObserver(this)
    }

    /**
     * Must be paired with register; an override should call super.
     */
    open fun unregister() {
        screen.lifecycle.removeObserver(this)
    }

    /** Starts following the screen. */
    open fun initialize() = register()

    /** Stops following the screen. */
    open fun dispose() = unregister()
}
