/*
 * Gives each flyout panel its own lifecycle, moved only by the attach and detach calls, so
 * observers bound to the panel as LifecycleOwner run while it is attached.
 */
package de.talnolor.maps.flyout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import talnolor.FlyoutContent

/**
 * What a map's flyout shows: a header, content and a button bar (or a fragment). It lives from
 * [onAttach] to [onDetach].
 */
abstract class FlyoutViewProvider(val context: Context) : FlyoutContent, LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    abstract fun getType(): Int

    open fun getFragment(): Fragment? = null

    abstract fun getHeaderView(): View?

    abstract fun getContentView(container: ViewGroup): View?

    abstract fun getButtonBarView(): View?

    open fun isFollowModeActive(): Boolean = false

    open fun onAttach(lifecycleOwner: LifecycleOwner) {
        // Jumping straight to RESUMED makes LifecycleRegistry dispatch ON_CREATE, ON_START and
        // ON_RESUME in turn. Overrides must call super for the lifecycle to move.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    open fun onDetach(removeIncludedFlyout: Boolean, isActive: Boolean) {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    open fun onUpdate() {}
}
