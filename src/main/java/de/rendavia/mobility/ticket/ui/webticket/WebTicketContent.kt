/*
 * Draws a template-based ticket from WebTicketViewModel's ticket and barcode states inside a
 * Scaffold. The top bar appears only once the loaded ticket has a top bar config, and its buttons
 * pass their action id back to the view model together with the current context. Until the ticket
 * arrives a centred spinner shows. Afterwards the template's background sits behind a scrolling
 * column with the shared header, validity and sections blocks, the barcode and the footer. The
 * validity status and zone come from the view model.
 */
package de.rendavia.mobility.ticket.ui.webticket

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.rendavia.mobility.ticket.ui.TicketHeaderContent
import de.rendavia.mobility.ticket.ui.TicketSectionsContent
import de.rendavia.mobility.ticket.ui.TicketValidityContent
import haf.WebViewTicket
import haf.WebTicketViewModel

/**
 * A ticket drawn from its template: the top bar with the source's actions, the template's
 * background, header, validity, barcode, sections and footer; a spinner until it is loaded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebTicketContent(viewModel: WebTicketViewModel) {
    // Ticket and barcode are separate states, so the barcode can appear after the ticket, and each
    // change recomposes.
    val ticket by viewModel.ticket.collectAsState()
    val barcode by viewModel.barcode.collectAsState()
    // The context is read during composition and captured by the click handlers below.
    val context = LocalContext.current
    Scaffold(topBar = {
        ticket?.topBarConfig?.let { config ->
            TopAppBar(
                title = { Text(config.title) },
                actions = {
                    config.actions.forEach { action ->
                        IconButton(onClick = { viewModel.onAction(context, action.id) }) {
                            // Icon and title are resource ids, and the title also serves as the
                            // icon's content description.
                            Icon(painterResource(action.icon), stringResource(action.title))
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            )
        }
    }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // Binding the delegated state to a local value allows the smart cast to non-null in
            // the else branch, which a delegated property does not allow.
            when (val shown: WebViewTicket? = ticket) {
                null -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.primary)
                else -> {
                    // Drawn before the column so it lies beneath it; matchParentSize fills the box
                    // without changing its size, and Crop fills the area and trims the overflow.
                    shown.background?.let { Image(it.asImageBitmap(), null, Modifier.matchParentSize(), contentScale = ContentScale.Crop) }
                    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                        TicketHeaderContent(shown.header)
                        TicketValidityContent(viewModel.status(shown), shown.validityStart, shown.validityEnd, viewModel.zoneId)
                        barcode?.let {
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                // The ticket id is the barcode's content description, and the
                                // image is a fixed 240 dp square with 16 dp padding.
                                Image(it.asImageBitmap(), shown.ticketId, Modifier.padding(16.dp).size(240.dp))
                            }
                        }
                        TicketSectionsContent(shown.sections)
                        // A ticket without a footer simply ends after its sections.
                        shown.footer?.let { Text(it, Modifier.padding(16.dp)) }
                    }
                }
            }
        }
    }
}
