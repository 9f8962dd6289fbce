package de.rendavia.mticket.services.sync.tickets

/**
 * Every state but AllFinished names one ticket; AllFinished carries nothing and triggers a single
 * callback for the whole run.
 */
sealed class TicketDownloadState {
    data class InProgress(val ticketId: String) : TicketDownloadState()
    data class Success(val ticketId: String) : TicketDownloadState()
    /**
     * statusCode reaches listeners unchanged through onTicketDownloadFailed.
     */
    data class Error(val ticketId: String, val statusCode: Int) : TicketDownloadState()
    data object AllFinished : TicketDownloadState()
}
