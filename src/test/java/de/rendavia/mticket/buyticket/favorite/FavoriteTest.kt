package de.rendavia.mticket.buyticket.favorite

import android.app.Activity
import android.view.View
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.buyticket.product.ProductFragment
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.ticket.action.TicketActionInternal
import de.tickeos.mobile.android.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** S14: a saved favourite shows on the dashboard's favourites, whose list opens the favourite's product. */
@RunWith(RobolectricTestRunner::class)
class FavoriteTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.Dashboard", "mobileShop.ProductFavourites"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun savedFavouriteOpensItsProduct() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        val products = runBlocking { MainComponentLocator.getMainComponent(host).productRepository.allProductsAsFlow.first() }
        val single = products.first { it.ticketName == "Single ticket" }
        // saved the way the product screen's favourite dialog saves it
        var saved: Int? = null
        FavoriteRepositoryWrapperImpl(host).addFavorite("Way to work", single.productIdentifier, TicketActionInternal(), null) { saved = it }
        LocalShop.waitFor { saved != null }
        assertEquals(1, saved)

        TickeosLibrary.showDefaultRootScreen(host)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        LocalShop.waitFor { root.findViewById<View>(R.id.favourites_panel)?.visibility == View.VISIBLE }
        root.findViewById<View>(R.id.favourites_panel).performClick()
        LocalShop.waitFor { LocalShop.texts(root).contains("Way to work") }
        LocalShop.click(root, "Way to work")
        LocalShop.waitFor { shop.supportFragmentManager.fragments.any { it is ProductFragment } }
        assertTrue(shop.supportFragmentManager.fragments.toString(), shop.supportFragmentManager.fragments.any { it is ProductFragment })
    }
}
