/*
 * Deletes the user's account and then logs the session out, reporting progress to observers
 * through three state flows. requestAccountDeletion launches a coroutine that raises the loading
 * count, runs the deletion request, waits until logout reports back, and then sets the state to
 * Success. Any thrown failure posts an error event instead, and the count is lowered again in
 * finally in every case.
 */
package de.rendavia.mticket.fragment.deleteaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.LogoutCallback
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.session.MobileShopSession
import haf.Event
import haf.AccountDeletionRequestHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max

class AccountDeletionViewModel(private val mobileShopSession: MobileShopSession, private val requestHandler: AccountDeletionRequestHandler) :
    ViewModel() {

    companion object {
        const val TAG = "AccountDeletionViewModel"
    }

    /**
     * A counter rather than a flag, so overlapping requests each add one and the UI can treat any
     * value above zero as busy.
     */
    private val _loading = MutableStateFlow(0)
    val loading: StateFlow<Int> = _loading

    private val _deletionState = MutableStateFlow<AccountDeletionState>(AccountDeletionState.Initial)
    val deletionState: StateFlow<AccountDeletionState> = _deletionState

    private val _error = MutableStateFlow<Event<Unit>>(Event(null))
    val error: StateFlow<Event<Unit>> = _error
    /**
     * Clamped at zero so an extra decrement can never make the count negative.
     */
    private fun decrementLoading() = _loading.update { max(0, it - 1) }
    private fun incrementLoading() = _loading.update { it + 1 }
    fun requestAccountDeletion() {
            viewModelScope.launch {
                incrementLoading()
                try {
                    requestHandler.execute()

                    // Wait for the logout to finish; logout errors are only logged
                    suspendCoroutine { continuation ->
                        mobileShopSession.logout(true, object : LogoutCallback {
                            override fun onLogoutComplete() {
                                continuation.resume(Unit)
                            }

                            override fun onLogoutError(throwable: Throwable) {
                                LogCat.stackTrace(TAG, throwable)
                                continuation.resume(Unit)
                            }

                        })
                    }
                        _deletionState.value = AccountDeletionState.Success
                } catch (t: Throwable) {
                    // Posts a fresh event so the screen can react once to the failure;
                    // deletionState keeps its previous value.
                    _error.value = Event(Unit)
                    LogCat.stackTrace(TAG, t)
                } finally {
                    decrementLoading()
                }
            }
    }

    sealed class AccountDeletionState {
        object Initial : AccountDeletionState()
        object Success : AccountDeletionState()
    }
}
