/*
 * Rebuilds the fragment's UI for each emitted login type, including null.
 */
package de.rendavia.mticket.fragment.login

import kotlinx.coroutines.flow.FlowCollector

class LoginTypeCollector(private val fragment: LoginFragment) : FlowCollector<LoginType?> {

    override suspend fun emit(value: LoginType?) {
        fragment.setUpUi(value)
    }
}
