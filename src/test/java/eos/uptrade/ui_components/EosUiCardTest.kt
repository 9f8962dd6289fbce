package eos.uptrade.ui_components

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosUiCardTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun emptyCardShowsItsHeadlineAndHidesAMissingSubtitle() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.eosUiEmptyCardHeadline, "No tickets yet")
            .build()
        val card = EosUiEmptyCard(context, attrs)
        assertEquals("No tickets yet", card.findViewById<TextView>(R.id.eos_ui_empty_card_headline).text.toString())
        assertEquals(View.GONE, card.findViewById<View>(R.id.eos_ui_empty_card_subtitle).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.eos_ui_empty_card_image).visibility)

        card.subtitleText = "Bought tickets show here"
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.eos_ui_empty_card_subtitle).visibility)
    }

    @Test
    fun messageBoxTakesTheColoursOfItsStateAndHidesButtonsWithoutText() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Payment failed")
            .addAttribute(R.attr.eosUiMessageBoxState, "error")
            .build()
        val box = EosUiMessageBox(context, attrs)
        val text = box.findViewById<TextView>(R.id.eos_ui_messagebox_text)
        assertEquals("Payment failed", text.text.toString())
        assertEquals(context.getColor(R.color.eos_ui_on_error_container), text.currentTextColor)
        assertEquals(View.GONE, box.findViewById<View>(R.id.eos_ui_messagebox_button_left).visibility)

        box.messageBoxState = EosUiMessageBox.State.SUCCESS
        assertEquals(context.getColor(R.color.eos_ui_on_success_container), text.currentTextColor)
    }

    @Test
    fun stationSearchResultSetsTheSearchedTextInBold() {
        val result = EosUiStationSearchResult(context)
        result.headlineText = "Central Station"
        result.setHighlightText("stat")

        val shown = result.findViewById<TextView>(R.id.eos_ui_station_search_result_headline).text as Spanned
        val bold = shown.getSpans(0, shown.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals("Stat", shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)).toString())
    }
}
