/*
 * Shows each unhandled login error event in an error dialog, then returns control to the login
 * fragment through onPostLogin.
 */
package de.rendavia.mticket.fragment.login

import de.rendavia.mticket.dialog.CustomErrorDialog
import haf.Event
import kotlinx.coroutines.flow.FlowCollector

class LoginErrorCollector(private val fragment: LoginFragment) : FlowCollector<Event<out Throwable>> {

    override suspend fun emit(value: Event<out Throwable>) {
        if(value.isNotHandled()) {
            // Consume the event so it is handled only once
            val error = value.content
            value.content = null
            // requireContext throws if the fragment is not attached at that point.
            CustomErrorDialog.build(fragment.requireContext(), error as Throwable).show()
            fragment.onPostLogin()
        }
    }
}
