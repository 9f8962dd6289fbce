package de.rendavia.mobility.core.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import haf.ErrorFlowHolder
import haf.ErrorResultListener

/**
 * Observer is used for the automatic synchronization of a ErrorFlowHolder to a Fragment.
 *
 * This observer sets a result listener when the Fragment onStart method is invoked.
 *
 */
class ErrorFlowObserver(private val errorFlowHolder: ErrorFlowHolder, private val fragment: Fragment) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_START triggers the call, so the listener is set again each time the fragment
        // restarts under the same requestKey; other events are ignored.
        if (event == Lifecycle.Event.ON_START) {
            fragment.parentFragmentManager.setFragmentResultListener(errorFlowHolder.requestKey, fragment, ErrorResultListener(errorFlowHolder.resultCallback))
        }
    }
}
