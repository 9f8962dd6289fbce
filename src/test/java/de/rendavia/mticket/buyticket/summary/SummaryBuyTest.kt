package de.rendavia.mticket.buyticket.summary

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiTextInput
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer
import java.util.TimeZone

/** The customer's cart goes on to the summary, whose buy passes the payment stand-in: refused while unpaid, bought once paid. */
@RunWith(RobolectricTestRunner::class)
class SummaryBuyTest {

    private lateinit var server: ShopServer
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        // the device is where the shop sells: the dates it writes are in the shop's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.PaymentManager"))
    }

    @After
    fun stop() {
        server.stop()
        TimeZone.setDefault(zone)
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.let { LocalShop.texts(it.window!!.decorView) }.orEmpty()

    @Test
    fun summaryBuyIsRefusedUnpaidAndBoughtOncePaid() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        LocalShop.syncManifest(host)
        val shop = LocalShop.openProduct(host, "Single ticket")
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Zones") }
        LocalShop.click(root, "Zones")
        ShopCustomer.waitFor { dialogTexts().contains("Zones A and B") }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €3.50") }
        LocalShop.click(root, "Continue to summary")

        // the summary: the shop's launch message, then the cart as the shop priced it, with the customer's stored payment
        ShopCustomer.waitFor { dialogTexts().contains("Welcome") }
        ShadowDialog.getLatestDialog().dismiss()
        ShopCustomer.waitFor { LocalShop.texts(root).containsAll(listOf("Single ticket", "€3.50", "Direct debit DE89 **** 3000")) }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Single ticket", "€3.50", "Direct debit DE89 **** 3000")))

        // buy: the logged in customer confirms with the password, then the shop sends the payment page
        fun buyConfirmed() {
            root.findViewById<ViewGroup>(R.id.navigation_button_container).getChildAt(0).performClick()
            ShopCustomer.waitFor { root.findViewById<View>(R.id.tickeos_login_password_input) != null }
            root.findViewById<EosUiTextInput>(R.id.tickeos_login_email_input).text = ShopCustomer.USERNAME
            root.findViewById<EosUiTextInput>(R.id.tickeos_login_password_input).text = "anna-secret"
            root.findViewById<View>(R.id.tickeos_login_login_button).performClick()
        }
        buyConfirmed()
        ShopCustomer.waitFor { fragments(shop.supportFragmentManager).any { it is BrowserInteractionFragment } }
        val browser = fragments(shop.supportFragmentManager).filterIsInstance<BrowserInteractionFragment>().single()
        val done = browser.requireArguments().getString("done_url")!!

        // back from the payment page unpaid: the shop refuses the purchase
        browser.webViewClient.onPageStarted(null, done, null)
        ShopCustomer.waitFor { dialogTexts().contains("The payment has not been completed") }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("The payment has not been completed"))
        val metas = MainComponentLocator.getMainComponent(shop).ticketMetaRepository
        assertTrue(runBlocking { metas.getAll() }.isEmpty())

        // paid (as only a test can mark it), the buy again: the shop issues the ticket, which the app stores
        server.shop.setPaid(done.split("/")[4])
        ShadowDialog.getLatestDialog().dismiss()
        ShopCustomer.waitFor { fragments(shop.supportFragmentManager).any { it is SummaryFragment && it.isResumed } }
        buyConfirmed()
        ShopCustomer.waitFor { dialogTexts().contains("Purchase complete") && runBlocking { metas.getAll() }.isNotEmpty() }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Purchase complete"))
        assertEquals(1, runBlocking { metas.getAll() }.size)
    }
}
