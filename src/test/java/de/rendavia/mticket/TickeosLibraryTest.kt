/*
 * Drives TickeosLibrary as a host app would, against a new local ShopServer per test after
 * LocalShop.reset has cleared the library's static state. One test checks that init fails without
 * a backend. The others hand BackendManager a backend at the server, with licences where a feature
 * needs them. From there they run init, manifest sync and a cart price request, or a customer
 * login and access-token requests for two client apps. Results from other threads are waited for
 * by pumping the main looper.
 */
package de.rendavia.mticket

import android.app.Activity
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.network.NetworkModule
import haf.ApiResult
import haf.CartDto
import haf.CartPriceRequestBodyDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shop.ShopServer
import java.math.BigDecimal

/** The library API for the host app, behind the licence check, against the local shop server (stubs/shop). */
@RunWith(RobolectricTestRunner::class)
class TickeosLibraryTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: ShopServer

    @Before
    fun start() {
        // Reset comes first so that no backend or component left by an earlier test is active when
        // this one starts.
        LocalShop.reset()
        server = ShopServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun initStopsAtTheLicenceCheckWithoutABackend() {
        // R.raw.parsed_licenses ships empty: no backend, and no shop behind it
        assertThrows(RuntimeException::class.java) { TickeosLibrary.init(context) }
        // With no backend handed in, asking for the active one throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { BackendManager.getActiveBackend() }
    }

    @Test
    fun productSyncAndCartPriceFromTheShop() = runBlocking<Unit> {
        LocalShop.handBackend(server)
        TickeosLibrary.init(context)
        // The key matches the identifier that handBackend writes into the backend JSON.
        assertEquals("local", BackendManager.getActiveBackend().key)

        // the manifest sync worker fetches the products and stores them in the shop's database
        LocalShop.syncManifest(context)
        val component = MainComponentLocator.getMainComponent(context)
        val products = component.productRepository.allProductsAsFlow.first()
        assertEquals(setOf("Single ticket", "Route ticket", "Bike ticket", "Monthly pass"), products.map { it.ticketName }.toSet())

        // the cart price of a stored product, computed by the shop: (0 + 3.50 for zones AB) x 0.5 for a child x 2
        val fields = buildJsonObject {
            put("tariff_zone", "AB")
            put("passenger", "child")
            put("quantity", 2)
        }
        val product = CartProduct(products.first { it.ticketName == "Single ticket" }.productIdentifier).toDto().copy(guid = "g1", fields = fields)
        val handler = NetworkModule.getCartPriceRequestHandler(component.networkComponent)
        // The cast throws ClassCastException for any result other than ApiResult.Success, which
        // fails the test.
        val priced = (handler.requestCartPrice(CartPriceRequestBodyDto(cart = CartDto(products = listOf(product))), true) as ApiResult.Success).data
        // BigDecimal.equals also compares scale, so the shop's total must be 3.50 and not 3.5.
        assertEquals(BigDecimal("3.50"), priced.cart.totalPrice)
    }

    @Test
    fun accessTokenForTheHostAppOfTheLoggedInCustomer() {
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)

        val answers = mutableMapOf<String, Any>()
        for (client in listOf("talnolor", "other-app")) {
            TickeosLibrary.requestAccessToken(host, client, object : TickeosLibraryAccessTokenCallback {
                override fun onAccessTokenAvailable(token: String?) {
                    // A null token is stored as an empty string, which the check below rejects; a
                    // failure stores the HTTP status code instead.
                    answers[client] = token.orEmpty()
                }
                override fun onAccessTokenRequestFailed(httpStatusCode: Int) {
                    answers[client] = httpStatusCode
                }
            })
        }
        // Waits up to 30 s for both callbacks; if one never comes, the assertion below prints the
        // map.
        LocalShop.waitFor { answers.size == 2 }
        // the shop hands out a token of the customer's session for each app
        assertTrue(answers.toString(), answers.values.all { it is String && it.isNotEmpty() })
        assertNotEquals(answers["talnolor"], answers["other-app"])
    }
}
