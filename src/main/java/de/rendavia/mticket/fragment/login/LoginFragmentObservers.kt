/*
 * Starts the login fragment's observation of its view model, with each flow collected in its own
 * coroutine in the given scope, so a collect that never completes cannot hold back the others.
 */
package de.rendavia.mticket.fragment.login

import de.rendavia.mticket.backend.BackendManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun LoginFragment.observeViewModel(scope: CoroutineScope) {
    scope.launch { observeLoginType() }
    scope.launch { observeLoginStatus() }
    scope.launch { observeError() }
    scope.launch { observeTConnectServers() }
}

private suspend fun LoginFragment.observeLoginType() { viewModel.loginType.collect(LoginTypeCollector(this)) }
private suspend fun LoginFragment.observeLoginStatus() { viewModel.loginStatus.collect(LoginStatusCollector(this)) }
private suspend fun LoginFragment.observeError() { viewModel.error.collect(LoginErrorCollector(this)) }

private suspend fun LoginFragment.observeTConnectServers() {
    // The server list is collected only when the active backend has that feature; otherwise this
    // coroutine ends at once.
    if (BackendManager.getActiveBackend().hasFeatureTickeosConnect())
        viewModel.tConnectServerList.collect(TConnectListCollector(this))
}
