/*
 * Lifecycle-bound base whose subclasses are told when authentication starts and when it finishes,
 * with the login name and outcome.
 */
package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import talnolor.TicketWebFragment

abstract class TicketAuthenticationHelper(context: FragmentActivity, screen: TicketWebFragment) :
    TicketLifecycleObserver(context, screen) {

    abstract fun onAuthenticationStarted()

    abstract fun onAuthenticationFinished(loginName: String, success: Boolean)

}
