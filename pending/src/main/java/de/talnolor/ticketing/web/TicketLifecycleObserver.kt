package de.talnolor.ticketing.web

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import talnolor.TicketWebFragment
import talnolor.eh5

/**
 * Base class for helpers that observe the lifecycle of the passed [screen].
 *
 * Note that subclasses must call [register] and [unregister] themselves.
 */
abstract class TicketLifecycleObserver(context: FragmentActivity, screen: TicketWebFragment) : eh5 {

    /**
     * JvmField exposes a plain field to Java callers instead of a getter.
     */
    @JvmField
    val activity: Activity = context
    @JvmField
    val screen: TicketWebFragment = screen

    open fun register() {
        screen.lifecycle.a(this)
    }

    /**
     * Must be paired with register; an override should call super.
     */
    open fun unregister() {
        screen.lifecycle.c(this)
    }

}
