/*
 * Holds the state of the native ticket screen. Submitting a request through ticketRequests
 * replaces the current one, and ticketState follows the ticket use case's flow for the latest
 * request only. The layout, header, footer and status flows are derived from ticketState.
 * Failures, including a source that yields no ticket, go to a buffered channel that the screen
 * reads through errors.
 */
package de.rendavia.mobility.ticket.ui.nativeticket

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.tickeos.mobile.android.R
import haf.Ticket
import haf.TicketException
import haf.TicketStatus
import haf.TicketUseCases
import haf.TimeProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The native ticket screen's state: the ticket of the last submitted request and its parts; a
 * source without such a ticket is an error.
 */
class NativeTicketViewModel(
    private val ticketUseCases: TicketUseCases,
    private val timeProvider: TimeProvider,
) : ViewModel() {

    /**
     * Identifies the ticket to show by its source key and ticket id.
     */
    data class TicketRequest(val sourceKey: String, val ticketId: String)

    /**
     * Null until the first submit and skipped by filterNotNull. Because a StateFlow ignores a
     * value equal to its current one, submitting an equal request again does not reload.
     */
    private val requests = MutableStateFlow<TicketRequest?>(null)
    /**
     * Through receiveAsFlow each error reaches just one collector.
     */
    private val errorChannel = Channel<Throwable>(Channel.BUFFERED)

    val errors: Flow<Throwable> = errorChannel.receiveAsFlow()

    val ticketRequests = TicketRequests()

    inner class TicketRequests {
        fun submit(request: TicketRequest) {
            requests.value = request
        }
    }

    /**
     * flatMapLatest cancels the previous request's flow when a new one arrives. The flow wrapper
     * lets catch also handle exceptions thrown by the asFlow call itself. A null ticket is turned
     * into a TicketException, which is sent to the error channel, and the inner flow then ends
     * without further values for that request.
     */
    val ticketState: StateFlow<Ticket?> = requests.filterNotNull()
        .flatMapLatest { request ->
            flow { emitAll(ticketUseCases.getTicketUseCase.asFlow(request.sourceKey, request.ticketId)) }
                .onEach { if (it == null) throw TicketException(R.string.eos_ms_error, R.string.eos_ms_tickeos_ticketstatus_invalid) }
                .catch { errorChannel.send(it) }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Each part starts eagerly with null, so the screen can read it before any ticket arrives.
     */
    val layoutState = ticketState.map { it?.sections }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val headerState = ticketState.map { it?.header }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val footerState = ticketState.map { it?.footer }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * The status is worked out from timeProvider.now() each time a ticket is emitted; it does not
     * change as time passes until ticketState emits again.
     */
    val statusState = ticketState.map { ticket ->
        ticket?.let { TicketStatus.at(timeProvider.now(), it.validityStart, it.validityEnd) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
