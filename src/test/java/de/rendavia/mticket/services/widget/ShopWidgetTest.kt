package de.rendavia.mticket.services.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.FrameLayout
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapperImpl
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.cartprice.CartProduct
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

/** The shop's widgets as the launcher places them: the tickets widget lists the customer's synced ticket, the products widget the saved favourite. */
@RunWith(RobolectricTestRunner::class)
class ShopWidgetTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.TicketsAppWidget", "mobileShop.ProductsAppWidget", "mobileShop.ProductFavourites"))
    }

    @After
    fun stop() = server.stop()

    /** Places a widget of the shop's provider that the manifest declares under [name], as the launcher does; its id. */
    private fun place(host: Activity, name: String): Int {
        val providers = host.packageManager.queryBroadcastReceivers(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(host.packageName), PackageManager.GET_META_DATA)
        val provider = providers.single { it.activityInfo.name == name }.activityInfo
        assertTrue(provider.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        @Suppress("UNCHECKED_CAST")
        return shadowOf(AppWidgetManager.getInstance(host)).createWidget(Class.forName(provider.name) as Class<AppWidgetProvider>, R.layout.eos_ms_tickeos_widget)
    }

    /** The rows the widget's list service gives for widget [id], as the launcher asks for them. */
    private fun rows(host: Activity, id: Int): List<List<String>> {
        val factory = Robolectric.setupService(AppWidgetListService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetListService.EXTRA_WIDGET_ID, id))
        factory.onCreate()
        // the launcher asks again each time the provider tells it the data changed
        ShopCustomer.waitFor { factory.onDataSetChanged(); factory.count > 0 }
        return (0 until factory.count).map { LocalShop.texts(factory.getViewAt(it).apply(host, FrameLayout(host))) }
    }

    @Test
    fun ticketsWidgetListsTheSyncedTicket() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)

        val id = place(host, TicketsAppWidgetProvider::class.java.name)
        val rows = rows(host, id)
        assertEquals(rows.toString(), listOf("Monthly pass"), rows.map { it.first() })
    }

    @Test
    fun productsWidgetListsTheSavedFavourite() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        val single = runBlocking { MainComponentLocator.getMainComponent(host).productRepository.allProductsAsFlow.first() }.first { it.ticketName == "Single ticket" }
        // saved the way the product screen's favourite dialog saves it, with the product's cart entry
        var saved: Int? = null
        FavoriteRepositoryWrapperImpl(host).addFavorite("Way to work", single.productIdentifier, TicketActionInternal().apply { cartProduct = CartProduct() }, null) { saved = it }
        LocalShop.waitFor { saved != null }

        val id = place(host, ProductsAppWidgetProvider::class.java.name)
        val rows = rows(host, id)
        assertEquals(rows.toString(), listOf("Way to work"), rows.map { it.first() })
    }
}
