/*
 * Builds the web ticket screen's state from the source key and ticket id in the saved state
 * handle. The ticket flow starts eagerly in the view model scope, and the barcode flow is derived
 * from it; each new non-null ticket replaces the previous barcode request. Load failures, and
 * barcode failures with no fallback, go into one buffered channel that the screen reads as errors.
 */
package haf

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.barcodescanner.BarcodeGeneratorAccessor
import java.time.ZoneId
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The web ticket screen's state: the ticket of the screen's source and id, its barcode secured as
 * the ticket asks, and the errors to show.
 */
class WebTicketViewModel(
    handle: SavedStateHandle,
    private val ticketUseCases: TicketUseCases,
    private val getSecuredEntitlementData: GetSecuredEntitlementDataUseCase,
    private val timeProvider: TimeProvider,
    val zoneId: ZoneId,
) : ViewModel() {

    /**
     * A missing argument becomes an empty key or id, which is passed to the use cases unchanged.
     */
    private val sourceKey: String = handle[SOURCE_KEY] ?: ""
    private val ticketId: String = handle[TICKET_ID] ?: ""
    /**
     * Because the channel is buffered, errors sent before the screen starts collecting wait here.
     */
    private val errorChannel = Channel<Throwable>(Channel.BUFFERED)

    val errors: Flow<Throwable> = errorChannel.receiveAsFlow()

    /**
     * The value is null until the first ticket arrives. After a load failure it keeps its last
     * value, because catch ends the upstream flow.
     */
    val ticket: StateFlow<WebViewTicket?> =
        flow { emitAll(ticketUseCases.getTicketUseCase.webViewTicketAsFlow(sourceKey, ticketId)) }
            .catch { errorChannel.send(it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The barcode; without security where it fails and the ticket allows the fallback. */
    val barcode: StateFlow<Bitmap?> = ticket.filterNotNull().flatMapLatest { ticket ->
        val configuration = ticket.barcodeConfiguration as? BarcodeConfiguration.Configured
            ?: return@flatMapLatest flowOf(null)
        val data = (configuration.content as BarcodeContent.Bytes).bytes
        // For example, Enabled security with a moticsId asks for MobilePlus securing with that id,
        // and Disabled uses Nop.
        val key = when (val security = configuration.ticketSecurity) {
            is TicketSecurity.Enabled -> TicketSecurityType.MobilePlus(security.moticsId)
            TicketSecurity.Disabled -> TicketSecurityType.Nop
        }
        getSecuredEntitlementData.getSecuredEntitlementData(key, Barcode.Aztec(data)).map { result ->
            when {
                result is DataResult.Success -> BarcodeGeneratorAccessor.getInstance().getAztecBarcodeBitmap(result.data)
                // When securing fails and the fallback is allowed, the unsecured bytes are drawn.
                // Without the fallback, the error is sent and the barcode becomes null.
                configuration.useTicketSecurityFallback -> BarcodeGeneratorAccessor.getInstance().getAztecBarcodeBitmap(data)
                else -> null.also { errorChannel.send((result as DataResult.Failure).error) }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The status is computed against the current time on each call, so callers must call again to
     * see a ticket expire.
     */
    fun status(ticket: WebViewTicket) = TicketStatus.at(timeProvider.now(), ticket.validityStart, ticket.validityEnd)

    fun onAction(context: Context, action: String) {
        viewModelScope.launch {
            ticketUseCases.ticketActionUseCase.onTicketAction(context, sourceKey, ticketId, action)
        }
    }

    companion object {
        const val SOURCE_KEY = "sourceKey"
        const val TICKET_ID = "ticketId"
    }
}
