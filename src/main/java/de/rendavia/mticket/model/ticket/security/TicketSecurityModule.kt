/*
 * Offers one static lookup that asks the currently active backend for its ticket security
 * provider, which may be null.
 */
package de.rendavia.mticket.model.ticket.security

import android.content.Context

import de.rendavia.mticket.backend.BackendManager

interface TicketSecurityModule {

    companion object {
        fun securityProvider(context: Context): TicketSecurityProvider? {
            return BackendManager.getActiveBackend().getTicketSecurityProvider(context)
        }
    }
}
