/*
 * Runs a TConnect authorize request in the view model's scope and stores the returned token in the
 * session. It then publishes the response, paired with the caller's intent, on authorizeEvents, or
 * publishes any thrown failure on error instead. It also exposes the repository's server list as a
 * StateFlow.
 */
package de.rendavia.mticket.fragment.web.tconnect

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.fragment.login.connect.TConnectRepository
import de.rendavia.mticket.model.tconnect.TConnectServer
import de.rendavia.mticket.session.MobileShopSession
import haf.ApiResult
import haf.Event
import haf.TConnectRequestHandler
import haf.TConnectAuthorizeRequest
import haf.TConnectAuthorizeResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TConnectBrowserViewModel(
    tConnectRepository: TConnectRepository,
    private val requestHandler: TConnectRequestHandler,
    private val session: MobileShopSession
) : ViewModel() {

    /**
     * The repository flow stays collected for five seconds after the last collector leaves, so a
     * collector that comes back within that time reuses the running collection; the list is empty
     * until the repository emits.
     */
    val tConnectServer: StateFlow<List<TConnectServer>> = tConnectRepository.allAsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Starts as an Event wrapping null, so the flow has a value before any authorize call
     * completes.
     */
    private val _authorizeEvents = MutableStateFlow<Event<TConnectAuthorizeEvent>>(Event(null))
    val authorizeEvents: StateFlow<Event<TConnectAuthorizeEvent>> = _authorizeEvents

    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: StateFlow<Event<Throwable>> = _error

    /**
     * Carries the intent given to authorize back to collectors unchanged, next to the response.
     */
    data class TConnectAuthorizeEvent(val dto: TConnectAuthorizeResponse, val intent: Intent)

    /**
     * Returns at once; the outcome arrives only through authorizeEvents or error. Each call
     * launches its own coroutine, so with overlapping calls the one that finishes last sets the
     * value.
     */
    fun authorize(serverId: String, requestCode: String, intent: Intent) {
        viewModelScope.launch {
            try {
                val task = requestHandler.execute(TConnectAuthorizeRequest(serverId, requestCode))

                // Any result other than a success ends up in the error flow
                (task as ApiResult.Success).data.let {
                    // The access token from the response is stored before the event is published,
                    // so collectors never see the new response alongside the old token.
                    session.setTConnectAccessToken(it.accessToken, it.username.orEmpty(), it.firstname.orEmpty(), it.lastname.orEmpty())
                    _authorizeEvents.value = Event(
                        TConnectAuthorizeEvent(
                            it,
                            intent
                        )
                    )
                }
            } catch (e: Throwable) {
                // Exceptions thrown by execute or by setTConnectAccessToken end up here too, and
                // no authorize event is published for that call.
                _error.value = Event(e)
            }
        }
    }
}
