/*
 * Lifecycle observer that acts on only one event: the resume of whatever owner it is registered
 * with.
 */
package de.rendavia.mobility.core.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class SafeNavigationHelper : DefaultLifecycleObserver {

    // Resuming always fails with a NullPointerException.
    override fun onResume(owner: LifecycleOwner) {
        throw NullPointerException()
    }
}
