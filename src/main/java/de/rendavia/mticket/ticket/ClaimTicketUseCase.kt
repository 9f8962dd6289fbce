/*
 * Claims a ticket onto this device. It checks eligibility, sends a claim request that carries the
 * device identifier when the security level allows, and stores the returned tickets on success.
 * Results go to a ClaimTicketCallback: onClaiming comes first, then onClaimed with either a
 * success message in the first argument or an error text in the second. Registered sync listeners
 * hear when storing the returned ticket metadata starts and finishes, so they can refresh like
 * after a normal sync.
 */
package de.rendavia.mticket.ticket

import android.content.Context
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener2
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.ListUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.ClaimTicketRequestBody
import de.rendavia.mticket.model.ticket.ClaimTicketResponse
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.peer.ticket.TicketStorageHelper
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.request.RequestHandler
import de.rendavia.mticket.request.RequestResultCallback
import de.rendavia.mticket.request.ticket.ClaimTicketRequest
import de.tickeos.mobile.android.R

object ClaimTicketUseCase {
    /**
     * Used both as the log tag and as the name the request is executed under.
     */
    const val TAG = "ClaimTicketUseCase"

    /**
     * Claims the given ticket and reports the result to [claimTicketCallback].
     */
    @JvmStatic
    fun claimTicket(
        context: Context,
        ticket: BaseTicketMeta,
        claimTicketCallback: ClaimTicketCallback,
        ticketSyncEventListeners: Collection<TickeosLibraryTicketSyncEventListener2>
    ) {
        // Fired before the eligibility check, so the callback sees onClaiming even when the claim
        // is refused at once without any request.
        claimTicketCallback.onClaiming()
        val isClaimable = isClaimingPossible(context, ticket)
        if (!isClaimable) {
            claimTicketCallback.onClaimed(
                null,
                context.getString(R.string.eos_ms_error_claiming_ticket_not_possible)
            )
            return
        }

        val req = ClaimTicketRequestBody(ticket.purchaseId)
        val securityProvider =
            BackendManager.getActiveBackend().getTicketSecurityProvider(context)
        // Only a SECURE provider sends its device identifier. A missing provider or a lower level
        // sends null, which isClaimingPossible lets through only for tickets with security
        // fallback.
        if (securityProvider?.securityLevel === SecurityLevel.SECURE) {
            req.deviceIdentifier = securityProvider.deviceIdentifier
        } else {
            req.deviceIdentifier = null
        }
        val request = ClaimTicketRequest.create(context, req)
        val resultCallback: RequestResultCallback<ClaimTicketResponse?> =
            object : RequestResultCallback<ClaimTicketResponse?> {
                // Error text is picked in order: the server's message first, then the exception
                // message, then a generic unknown-error string.
                override fun onError(responseStatus: HttpResponseStatus) {
                    // log the error
                    LogCat.w(TAG, "onError status=$responseStatus")

                    // check error message of API
                    if (responseStatus.serverMessage != null) {
                        claimTicketCallback.onClaimed(null, responseStatus.serverMessage)
                    } else if (responseStatus.hasException()) {
                        claimTicketCallback.onClaimed(null, responseStatus.exceptionMessage)
                    } else {
                        claimTicketCallback.onClaimed(
                            null,
                            context.getString(R.string.eos_ms_error_unknown_error_occured)
                        )
                    }
                }

                override fun onSuccess(response: ClaimTicketResponse?) {
                    if (response == null) {
                        // unknown error, no response at all
                        claimTicketCallback.onClaimed(
                            null,
                            context.getString(R.string.eos_ms_error_unknown_error_occured)
                        )
                        return
                    }
                    // Listeners get the ticket count before storage and the ticket ids after it.
                    // The claimed ticket's old entry is deleted only after the returned tickets
                    // are stored.
                    if (response.hasTickets()) {
                        for (eventListener in ticketSyncEventListeners) {
                            eventListener.onTicketMetaDownloadStarted(response.tickets.size)
                        }

                        TicketStorageHelper.storeTickets(context, response.tickets)
                        TicketStorageHelper.deleteTickets(
                            context,
                            ListUtils.list(ticket)
                        )

                        for (eventListener in ticketSyncEventListeners) {
                            eventListener.onTicketMetaDownloadFinished(response.ticketIds)
                            eventListener.onTicketMetaDownloadStopped()
                        }

                        // Success puts response.message in the first argument with a null error.
                        // Every failure path passes null first and an error text second.
                        claimTicketCallback.onClaimed(response.message, null)
                    } else if (response.hasMessage()) {
                        claimTicketCallback.onClaimed(null, response.message)
                    } else {
                        claimTicketCallback.onClaimed(
                            null,
                            context.getString(R.string.eos_ms_error_unknown_error_occured)
                        )
                    }
                }
            }

        // run request
        val requestHandler: RequestHandler<ClaimTicketResponse> =
            object : RequestHandler<ClaimTicketResponse>(resultCallback) {
                // nothing to override
            }
        // Runs the request under TAG. Its outcome arrives through resultCallback's onError or
        // onSuccess.
        requestHandler.executeWithName(request, TAG)
    }

    /**
     * Returns whether the given ticket can be claimed
     */
    @JvmStatic
    fun isClaimingPossible(context: Context, ticket: BaseTicketMeta): Boolean {
        // Checks run in order: the backend must offer ticket security, the ticket must have
        // security enabled, and it must not already belong to this device. For example, a ticket
        // already bound here returns false before the provider is queried.
        if (!BackendManager.getActiveBackend().hasTicketSecurityProvider()) {
            return false
        }
        if (!ticket.isTicketSecurityEnabled) {
            return false
        }
        if (ticket.isTicketForThisDevice(context)) {
            return false
        }

        val securityProvider =
            BackendManager.getActiveBackend().getTicketSecurityProvider(context)
        // Either a SECURE provider or a ticket allowing security fallback is enough. With a
        // non-SECURE provider and fallback true, this returns true, and claimTicket then sends a
        // null device identifier.
        return securityProvider?.securityLevel === SecurityLevel.SECURE || ticket.isTicketSecurityFallback
    }
}
