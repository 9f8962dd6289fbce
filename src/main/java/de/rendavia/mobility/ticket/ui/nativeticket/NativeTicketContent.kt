/*
 * Lays out a natively drawn ticket in one scrolling column from the separate parts the view model
 * exposes. Each part appears only when it is non-null. The spinner depends only on the ticket
 * being missing, and the validity block needs both the ticket and its status.
 */
package de.rendavia.mobility.ticket.ui.nativeticket

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.rendavia.mobility.ticket.ui.TicketHeaderContent
import de.rendavia.mobility.ticket.ui.TicketSectionsContent
import de.rendavia.mobility.ticket.ui.TicketValidityContent
import haf.Ticket
import haf.TicketHeader
import haf.TicketSections
import haf.TicketStatus
import java.time.ZoneId

/** A natively drawn ticket: header, validity, sections and footer; a spinner until it is loaded. */
@Composable
fun NativeTicketContent(ticket: Ticket?, layout: TicketSections?, header: TicketHeader?, footer: String?, status: TicketStatus?) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        header?.let { TicketHeaderContent(it) }
        // Header, sections and footer don't wait for the ticket, so each shows as soon as its own
        // value arrives.
        if (ticket == null) {
            CircularProgressIndicator(Modifier.padding(16.dp), color = MaterialTheme.colorScheme.primary)
        } else if (status != null) {
            // Validity times are shown in the device's current time zone.
            TicketValidityContent(status, ticket.validityStart, ticket.validityEnd, ZoneId.systemDefault())
        }
        layout?.let { TicketSectionsContent(it) }
        footer?.let { Text(it, Modifier.padding(16.dp)) }
    }
}
