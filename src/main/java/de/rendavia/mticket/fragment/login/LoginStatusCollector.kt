/*
 * Passes each unhandled login status event to the fragment's onLoginResponseReceived after
 * clearing the event's content.
 */
package de.rendavia.mticket.fragment.login

import de.rendavia.mticket.buyticket.login.LoginViewModel
import haf.Event
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStatusCollector(val fragment: LoginFragment):FlowCollector<Event<LoginViewModel.LoginStatus>> {

    override suspend fun emit(value: Event<LoginViewModel.LoginStatus>) {
        if(value.isNotHandled()) {
            // Consume the event so it is handled only once
            val loginStatus = value.content
            value.content = null
            // Uses the status saved before the content was cleared.
            fragment.onLoginResponseReceived(loginStatus as LoginViewModel.LoginStatus)
        }
    }
}
