package eos.uptrade.ui_components

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosUiTicketTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun stateColoursTheValidityBarAndDownloadingSetsItRunning() {
        val ticket = EosUiTicket(context)
        val bar = ticket.findViewById<ProgressBar>(R.id.eos_ui_ticket_progress)
        val barText = ticket.findViewById<TextView>(R.id.eos_ui_ticket_progress_text)

        ticket.ticketState = EosUiTicket.TicketState.ACTIVE
        ticket.progress = 40
        ticket.progressbarText = "Valid until 18:00"
        assertFalse(bar.isIndeterminate)
        assertEquals(40, bar.progress)
        assertEquals(context.getColor(R.color.eos_ui_success), bar.progressTintList!!.defaultColor)
        assertEquals(context.getColor(R.color.eos_ui_success), barText.currentTextColor)

        ticket.ticketState = EosUiTicket.TicketState.DOWNLOAD_FAILED
        assertEquals(context.getColor(R.color.eos_ui_error), barText.currentTextColor)

        ticket.ticketState = EosUiTicket.TicketState.DOWNLOADING
        assertTrue(bar.isIndeterminate)
    }

    @Test
    fun tripShowsAStackBehindItsCardAndHidesAnEmptySubtitle() {
        val ticket = EosUiTicket(context)
        ticket.hasTicketStack = true
        ticket.subtitleText = ""
        assertEquals(View.VISIBLE, ticket.findViewById<View>(R.id.eos_ui_ticket_stack).visibility)
        assertEquals(View.GONE, ticket.findViewById<View>(R.id.eos_ui_ticket_subtitle).visibility)
    }
}
