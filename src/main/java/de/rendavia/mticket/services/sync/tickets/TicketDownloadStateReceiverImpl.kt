/*
 * Maps each TicketDownloadState to the matching callback and delivers it to every listener in
 * TickeosLibraryInternal.ticketDownloadEventListeners. updateState suspends while that loop runs,
 * so it returns only after all listeners were called. States sent one after another by the same
 * coroutine therefore reach listeners in that order. The when covers every subtype of the sealed
 * state.
 */
package de.rendavia.mticket.services.sync.tickets

import de.rendavia.mticket.internal.TickeosLibraryInternal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TicketDownloadStateReceiverImpl : TicketDownloadStateReceiver {

    private val TAG = "TicketDownloadStateReceiver"

    // Listeners are always notified on the main thread
    override suspend fun updateState(state: TicketDownloadState) {
        when (state) {
            is TicketDownloadState.Error -> {
                // Only Error passes a second value, the status code, alongside the ticket id.
                withContext(Dispatchers.Main) {
                    for (listener in TickeosLibraryInternal.ticketDownloadEventListeners) {
                        listener.onTicketDownloadFailed(
                            state.ticketId,
                            state.statusCode
                        )
                    }
                }
            }

            is TicketDownloadState.InProgress -> {
                withContext(Dispatchers.Main) {
                    for (listener in TickeosLibraryInternal.ticketDownloadEventListeners) {
                        listener.onTicketDownloadStarted(state.ticketId)
                    }
                }
            }

            is TicketDownloadState.Success -> {
                withContext(Dispatchers.Main) {
                    for (listener in TickeosLibraryInternal.ticketDownloadEventListeners) {
                        listener.onTicketDownloadFinished(state.ticketId)
                    }
                }
            }

            // AllFinished is an object, so it is matched by equality rather than an is check.
            TicketDownloadState.AllFinished -> {
                withContext(Dispatchers.Main) {
                    for (listener in TickeosLibraryInternal.ticketDownloadEventListeners) {
                        listener.onAllTicketDownloadsFinished()
                    }
                }
            }
        }
    }
}
