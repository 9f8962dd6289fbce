/*
 * Tests the subscriptions screen against a local ShopServer with native login and subscription
 * management enabled. After logging in, the case opens the screen from the info screen and finds
 * its fragment anywhere in the fragment tree. It then takes the same SubscriptionViewModel the
 * screen uses, through the component's factory, and reads the listed subscriptions from it. Last,
 * it stops the server and checks that loading and cancelling both end in errors, with a collector
 * started before cancel so that the result is caught.
 */
package de.rendavia.mticket.fragment.subscription

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import haf.CancelSubscriptionResult
import haf.HafComponentApp
import haf.Resource
import haf.SubscriptionStatus
import haf.SubscriptionUiComponent
import haf.SubscriptionViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer
import java.math.BigDecimal
import kotlinx.coroutines.launch

/** The subscriptions screen, opened from the info screen, lists the customer's monthly pass from the shop. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.SubscriptionManagement"))
    }

    @After
    fun stop() = server.stop()

    /**
     * Depth-first search: for each fragment, return it if it is the subscription screen, otherwise
     * search its child fragment manager. The result is null when no fragment matches.
     */
    private fun find(manager: FragmentManager): MobilitySubscriptionFragment? =
        manager.fragments.firstNotNullOfOrNull { it as? MobilitySubscriptionFragment ?: find((it as Fragment).childFragmentManager) }

    @Test
    fun subscriptionsListTheCustomersPass() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        LocalShop.waitFor { LocalShop.texts(root).contains("Subscriptions") }
        LocalShop.click(root, "Subscriptions")
        LocalShop.waitFor { find(shop.supportFragmentManager) != null }
        val screen = find(shop.supportFragmentManager)
        assertNotNull(LocalShop.texts(root).toString(), screen)

        val factory = HafComponentApp.from(shop).getComponent(shop, SubscriptionUiComponent::class.java).viewModelFactory
        // With the screen as owner and the default key, the provider returns the model instance
        // the screen already created. This makes the test read the screen's own state.
        val model = ViewModelProvider(screen!!, factory)[SubscriptionViewModel::class.java]
        LocalShop.waitFor { model.subscriptions.value is Resource.Success }
        val subscriptions = (model.subscriptions.value as Resource.Success).data
        assertEquals(listOf("Monthly pass"), subscriptions.map { it.title })
        // compareTo ignores scale, so a price of 69.00 still equals 69, which equals would not
        // allow.
        assertEquals(0, BigDecimal("69").compareTo(subscriptions[0].price.amount))
        assertTrue(subscriptions[0].status.toString(), subscriptions[0].status is SubscriptionStatus.Running)

        // with the shop out of reach, loading again (a new screen's model) shows an error
        server.stop()
        // The key "again" makes the provider create another model instance for the same owner. The
        // result is not kept.
        ViewModelProvider(screen, factory)["again", SubscriptionViewModel::class.java]
        LocalShop.waitFor { model.subscriptions.value is Resource.Error }
        assertTrue(model.subscriptions.value.toString(), model.subscriptions.value is Resource.Error)
        // and cancelling answers with an error
        val results = mutableListOf<CancelSubscriptionResult>()
        // The collector is started before cancel, so the result emitted by cancel is collected.
        screen.lifecycleScope.launch { model.cancelResult.collect { results += it } }
        model.cancel(subscriptions[0].id)
        LocalShop.waitFor { results.isNotEmpty() }
        // singleOrNull requires exactly one result, and that result must be an Error.
        assertTrue(results.toString(), results.singleOrNull() is CancelSubscriptionResult.Error)
    }
}
