package eos.uptrade.ui_components

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosUiListItemPaymentTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun storedPaymentOffersTheFavouriteCheckboxOnlyWhereItCanBeTheDefault() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.eosUiListItemPaymentHeadline, "Credit card")
            .addAttribute(R.attr.eosUiListItemPaymentSubtitle, "**** 4242")
            .build()
        val item = EosUiListItemPayment(context, attrs, R.attr.eosUiListItemPaymentCardStyle)
        val checkbox = item.findViewById<CheckBox>(R.id.eos_ui_list_item_payment_card_checkbox)
        val end = item.findViewById<View>(R.id.eos_ui_list_item_payment_state)
        assertEquals("Credit card", item.findViewById<TextView>(R.id.eos_ui_list_item_payment_headline).text.toString())
        assertEquals("**** 4242", item.findViewById<TextView>(R.id.eos_ui_list_item_payment_subtitle).text.toString())

        item.setCardState(EosUiListItemPayment.CARD_STATE_FAVORITE)
        assertEquals(View.GONE, checkbox.visibility)

        item.setHasFavorite(true)
        item.setChecked(true)
        assertEquals(View.VISIBLE, checkbox.visibility)
        assertTrue(checkbox.isChecked)
        assertEquals(View.GONE, end.visibility)

        item.setCardState(EosUiListItemPayment.CARD_STATE_NAVIGATION)
        assertEquals(View.GONE, checkbox.visibility)
        assertEquals(View.VISIBLE, end.visibility)
    }
}
