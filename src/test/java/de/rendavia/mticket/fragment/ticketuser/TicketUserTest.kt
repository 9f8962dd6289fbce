package de.rendavia.mticket.fragment.ticketuser

import android.app.Activity
import android.view.View
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiTextInput
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** A ticket user entered in the shop's form is stored and listed among the ticket users. */
@RunWith(RobolectricTestRunner::class)
class TicketUserTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server)
    }

    @After
    fun stop() = server.stop()

    /** Types into a form field as a user does: the field takes its value when it loses the focus. */
    private fun type(input: EosUiTextInput, text: String) {
        input.editText!!.requestFocus()
        input.text = text
        input.editText!!.clearFocus()
    }

    @Test
    fun newTicketUserIsListed() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TickeosLibrary.init(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        // the ticket user list as a product form's ticket user field opens it
        shop.eosFragmentManager.performFragmentTransaction(TicketUserListFragment(), "TicketUserListFragment")
        LocalShop.waitFor { root.findViewById<View>(R.id.add_ticket_user) != null }
        root.findViewById<View>(R.id.add_ticket_user).performClick()
        LocalShop.waitFor { LocalShop.inputs(root).size >= 2 }
        type(LocalShop.inputs(root)[0], "Erik")
        type(LocalShop.inputs(root)[1], "Berg")
        root.findViewById<View>(R.id.btn_apply).performClick()
        LocalShop.waitFor { LocalShop.texts(root).contains("Erik Berg") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Erik Berg"))
    }
}
