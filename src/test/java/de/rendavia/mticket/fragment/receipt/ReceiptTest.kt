/*
 * Tests requesting a receipt for a synced ticket, against a local ShopServer that has native login
 * and receipt requests enabled. The customer logs in and tickets are synced; the purchase id of
 * the single stored ticket is read for the expected message. The ticket list is opened, the
 * ticket's options dialog is used to pick the receipt request, and the email form is filled in.
 * The test then waits for a dialog that names the purchase id and the address.
 */
package de.rendavia.mticket.fragment.receipt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiTextInput
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer

/** A receipt asked for from a ticket's options in the ticket list is mailed by the shop. */
@RunWith(RobolectricTestRunner::class)
class ReceiptTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.RequestReceipt"))
    }

    @After
    fun stop() = server.stop()

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null.
     * For example, a row showing "Monthly pass" matches, but "Monthly pass 2" does not.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun receiptOfASyncedTicketIsMailed() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)
        // single() throws unless the sync stored exactly one ticket. Its purchaseId is built into
        // the expected confirmation text.
        val purchaseId = runBlocking { MainComponentLocator.getMainComponent(host).ticketMetaRepository.getAll() }.single().purchaseId

        TickeosLibrary.showTicketListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { find(root, "Monthly pass") != null }
        // the ticket's options (long click), then "request receipt"
        var ticket: View = find(root, "Monthly pass") ?: throw AssertionError(LocalShop.texts(root).toString())
        // The label itself is not long-clickable, so the loop climbs to the first long-clickable
        // ancestor. It stops at the root of the view tree if none is found.
        while (!ticket.isLongClickable && ticket.parent is View) ticket = ticket.parent as View
        ticket.performLongClick()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // The items are read from the adapter, so the receipt option is found by its string
        // resource and not by a fixed position. indexOf gives -1 if the option is missing.
        val items = (0 until options.listView.adapter.count).map { options.listView.adapter.getItem(it).toString() }
        options.listView.performItemClick(null, items.indexOf(shop.getString(R.string.eos_ms_tickeos_btn_request_receipt)), 0)

        ShopCustomer.waitFor { root.findViewById<View>(R.id.btn_continue) != null }
        // The email option is checked before the address is set and the continue button is
        // pressed.
        root.findViewById<RadioGroup>(R.id.radio_button_group).check(R.id.radio_button_email)
        root.findViewById<EosUiTextInput>(R.id.email_text_input).text = "anna.berg@example.org"
        root.findViewById<View>(R.id.btn_continue).performClick()
        val message = "The receipt for $purchaseId was sent to anna.berg@example.org."
        // The let skips a null dialog, so the wait goes on until a dialog whose texts contain the
        // full message is shown.
        ShopCustomer.waitFor { ShadowDialog.getLatestDialog()?.let { LocalShop.texts(it.window!!.decorView).contains(message) } == true }
        assertTrue(LocalShop.texts(ShadowDialog.getLatestDialog().window!!.decorView).toString(),
            LocalShop.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(message))
    }
}
