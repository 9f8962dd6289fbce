/*
 * Compose building blocks for a ticket: a header band in the theme's primary colour, a validity
 * block with a status line and a time range, and the ticket's sections laid out as rows or columns
 * of cells. The native and the web ticket screens both assemble their screens from these pieces.
 */
package de.rendavia.mobility.ticket.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.tickeos.mobile.android.R
import haf.TicketCell
import haf.TicketHeader
import haf.TicketSections
import haf.TicketStatus
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The ticket's title, with its postfix, and subtitle on the screen's colour. */
@Composable
fun TicketHeaderContent(header: TicketHeader) {
    // The band uses the primary colour, and its texts use onPrimary so they stay readable on it.
    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primary).padding(16.dp)) {
        // listOfNotNull drops a missing title or postfix, so no stray space appears; for example,
        // a title "Day ticket" with postfix "Zone A" shows "Day ticket Zone A", and with no
        // postfix just "Day ticket".
        Text(listOfNotNull(header.title, header.titlePostfix).joinToString(" "),
            color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.titleLarge)
        header.subtitle?.let { Text(it, color = MaterialTheme.colorScheme.onPrimary) }
    }
}

/** Whether the ticket is valid now, and from when to when. */
@Composable
fun TicketValidityContent(status: TicketStatus, validityStart: Instant, validityEnd: Instant, zoneId: ZoneId) {
    // withZone is needed because an Instant carries no date fields of its own, and formatting it
    // without a zone would throw.
    val format = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withZone(zoneId)
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Any status other than VALID shows the invalid text.
        Text(stringResource(if (status == TicketStatus.VALID) R.string.eos_ms_tickeos_ticketstatus_valid else R.string.eos_ms_tickeos_ticketstatus_invalid),
            style = MaterialTheme.typography.titleMedium)
        Text(format.format(validityStart) + " – " + format.format(validityEnd))
    }
}

/** The sections in order, each a row of cells or a column of them. */
@Composable
fun TicketSectionsContent(sections: TicketSections) {
    // Whether each group becomes a row or a column is decided once for the whole sections object,
    // not group by group.
    sections.all.forEach { cells ->
        if (sections is TicketSections.Rows) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                // Equal weights split the row evenly; for example, three cells each get a third of
                // the width.
                cells.forEach { Box(Modifier.weight(1f)) { TicketCellContent(it) } }
            }
        } else {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                cells.forEach { TicketCellContent(it) }
            }
        }
    }
}

@Composable
fun TicketCellContent(cell: TicketCell?) {
    when (cell) {
        is TicketCell.Text -> Text(cell.text)
        is TicketCell.Image -> Image(cell.bitmap.asImageBitmap(), null)
        // A null cell draws nothing, but in a row its weighted Box still takes up its share,
        // leaving a gap.
        null -> Unit
    }
}
