package de.rendavia.mticket.buyticket.product

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.Fragment
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.view.container.QuickCheckOutContainer
import de.rendavia.mticket.view.dateslider.ValidationDateSlider
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiSearchField
import haf.LayoutContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/**
 * A product of the synced list opens its product form, a bike ticket's reserves a place of the day picked; a route ticket's
 * form takes the stations of the location picker.
 */
@RunWith(RobolectricTestRunner::class)
class ProductFragmentTest {

    private lateinit var server: ShopServer
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        // the device is where the shop sells: the days it writes are in the shop's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server)
    }

    @After
    fun stop() {
        server.stop()
        TimeZone.setDefault(zone)
    }

    @Test
    fun productClickOpensItsForm() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        val shop = LocalShop.openProduct(host, "Single ticket")
        val root = shop.window.decorView

        // the form of the stored product: shown, its empty view ("product not found") gone
        fun forms(fragments: List<Fragment>): List<ProductFragment> =
            fragments.filterIsInstance<ProductFragment>() + fragments.flatMap { forms(it.childFragmentManager.fragments) }
        LocalShop.waitFor { forms(shop.supportFragmentManager.fragments).any { it.view?.findViewById<View>(R.id.empty)?.visibility == View.GONE } }
        val form = forms(shop.supportFragmentManager.fragments).single()
        assertEquals(View.GONE, form.requireView().findViewById<View>(R.id.empty).visibility)
        assertTrue(form.isResumed)
        // its fields, in the scroll view above the price row and buttons
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Zones", "Passenger", "Number of tickets", "Valid from")))
        assertTrue(form.requireView().findViewById<View>(R.id.tickeos_product_parent_view).height > 0)
    }

    @Test
    fun routeTicketIsPricedFromThePickedStations() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        val shop = LocalShop.openProduct(host, "Route ticket")
        val root = shop.window.decorView
        LocalShop.waitFor { LocalShop.texts(root).contains("From") }
        // each station searched and picked in the location picker, which goes back to the form
        for ((field, query, station) in listOf(Triple("From", "Alexander", "Alexanderplatz"), Triple("To", "Zoo", "Zoo Garden"))) {
            LocalShop.click(root, field)
            ShopCustomer.waitFor { root.findViewById<EosUiSearchField>(R.id.tickeos_location_input) != null }
            root.findViewById<EosUiSearchField>(R.id.tickeos_location_input).editText!!.setText(query)
            ShopCustomer.waitFor { LocalShop.texts(root).contains(station) }
            LocalShop.click(root, station)
            ShopCustomer.waitFor { LocalShop.texts(root).contains("Route ticket") }
        }
        // 1.50 + 0.20 per km of the 5.7 km between them
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €2.64") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Alexanderplatz, Berlin", "Zoo Garden, Berlin", "Price: €2.64")))
    }

    @Test
    fun bikeTicketReservesAPlaceOfItsDayUntilTheDayIsFull() {
        // a customer logged in with the shop's own login goes on from the form to the summary
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        LocalShop.syncManifest(host)
        fun form() = LocalShop.openProduct(host, "Bike ticket").window.decorView.also { root ->
            ShopCustomer.waitFor { LocalShop.texts(root).contains("Please reserve a place for this day first") }
        }
        // the form's "Day" picked in its day slider: [steps] back or on, then OK; the field shows the day, then the shop's answer
        fun pickDay(root: View, day: LocalDate, vararg steps: String) {
            LocalShop.click(root, "Day")
            val slider = ShadowDialog.getLatestDialog().window!!.decorView
            for (step in steps) LocalShop.click(slider, step)
            LocalShop.click(slider, "OK")
            assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains(day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))))
            ShopCustomer.waitFor { LocalShop.texts(root).containsAll(listOf("Please reserve a place for this day first", "Price: ")) }
        }
        val day = LocalDate.now(ZoneId.of("Europe/Berlin")).plusDays(2)
        val late = form()
        // no day before today: the step back stays on today
        pickDay(late, day, "\u2039", "\u203a", "\u203a")
        // that day's two places: each form's continue reserves one, then the shop prices the ticket for the summary
        repeat(2) {
            val root = form()
            pickDay(root, day, "\u203a", "\u203a")
            LocalShop.click(root, "Continue to summary")
            ShopCustomer.waitFor { LocalShop.texts(root).containsAll(listOf("Bike ticket", "€3.00")) }
            assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Bike ticket", "€3.00")))
        }
        // the form opened before: the day is full, the shop refuses it; a day on it is priced
        LocalShop.click(late, "Continue to summary")
        ShopCustomer.waitFor { LocalShop.texts(late).contains("No places left on $day") }
        assertTrue(LocalShop.texts(late).toString(), LocalShop.texts(late).contains("No places left on $day"))
        pickDay(late, day.plusDays(1), "\u203a")
        LocalShop.click(late, "Continue to summary")
        ShopCustomer.waitFor { LocalShop.texts(late).containsAll(listOf("Bike ticket", "€3.00")) }
        assertTrue(LocalShop.texts(late).toString(), LocalShop.texts(late).containsAll(listOf("Bike ticket", "€3.00")))
    }

    @Test
    fun semesterSliderKeepsTheSemesterTypeAUniversityChoiceSets() {
        val slider = ValidationDateSlider(System.currentTimeMillis(), LayoutContent(interval = "semester", semesterticket = true,
            semesterticketInSemester = true, semesterticketInBreak = false, semesterType = 1))
        assertTrue(slider.changeSemesterType(2))
        assertEquals(2, slider.semesterType)
        // told the same type again, nothing changes
        assertFalse(slider.changeSemesterType(2))
    }

    @Test
    fun quickCheckoutButtonShowsTheHintOfThePaymentItPaysWith() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BackendManager.initBackends(host)
        val gson = GsonUtils.getGson()
        val cart = gson.fromJson("""{"cart": {"products": [{"guid": "g", "price": "3.50", "currency": "EUR"}],
            "summary": {"layout_blocks": []}}}""", CartPriceResponse::class.java)
        val container = QuickCheckOutContainer(ContextThemeWrapper(host, R.style.eos_ms_ThemeDefault))
        val button = container.findViewById<EosUiButton>(R.id.btn_quickbuy)
        container.updateQuickCheckoutButton(cart, gson.fromJson("""{"id": "card:1", "type": "creditcard", "name": "Card",
            "stored": true, "hint_text": "x42"}""", Payment::class.java), "g")
        assertEquals("Card (x42)", button.subText.toString())
        // another stored payment picked, one without a hint: the card's hint goes
        container.updateQuickCheckoutButton(cart, gson.fromJson("""{"id": "sepa:2", "type": "sepa", "name": "Direct debit",
            "stored": true}""", Payment::class.java), "g")
        assertEquals("", button.subText.toString())
    }
}
