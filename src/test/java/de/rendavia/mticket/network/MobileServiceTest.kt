/*
 * Runs the network layer's request handlers against the local shop server. component builds a
 * NetworkComponent for the loopback address over http, signed with the shop's api key unless told
 * otherwise, and each test creates handlers from its client. Results are checked as
 * ApiResult.Success data, as answer codes, or as exceptions caught with assertThrows. A fake
 * socket server checks that an answer without a valid signature is refused, and logged-in
 * components carry the authorizations returned by a login.
 */
package de.rendavia.mticket.network

import de.rendavia.mticket.exception.AuthRequiredException
import de.rendavia.mticket.exception.InvalidSignatureException
import haf.ApiResult
import haf.AuthorizationDto
import haf.CartDto
import haf.CartPriceException
import haf.CartPriceRequestBodyDto
import haf.CartPriceRequestHandlerImpl
import haf.CartProductDto
import haf.Credentials
import haf.ErrorResponseException
import haf.LogHandlerImpl
import haf.LogRequestDto
import haf.LoginHandlerImpl
import haf.LoginRequest
import haf.ManifestRequestHandlerImpl
import haf.NetworkComponent
import haf.NetworkConfig
import haf.PaymentRequestHandlerImpl
import haf.ProductRequestHandlerImpl
import haf.StorageHandlerImpl
import haf.StorageItemRequestDto
import haf.TreeNodeDto
import haf.UserAgentConfiguration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shop.ShopServer
import java.math.BigDecimal
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Instant
import kotlin.concurrent.thread

/** The shop's network layer against the local shop server (stubs/shop). */
@RunWith(RobolectricTestRunner::class)
class MobileServiceTest {

    /**
     * A fresh server per test, created in start and stopped in stop.
     */
    private lateinit var server: ShopServer

    @Before
    fun start() {
        server = ShopServer()
    }

    @After
    fun stop() {
        server.stop()
    }

    /** The component of a backend at the local shop over http, as NetworkModule builds it. */
    private fun component(apiKey: String = server.shop.apiKey, authorizations: List<AuthorizationDto> = emptyList(), port: Int = server.port) =
        NetworkComponent(
            NetworkConfig("127.0.0.1", port, UserAgentConfiguration("App", "1.0", "2021.05", "local", "Maker dev - 'Model'", "Android", "13, SDK: 33"),
                "device-1", apiKey, authorizations, "http"),
            { Instant.now() }, { "en" })

    /**
     * The reified T lets the catch check the thrown type at runtime, which is why the function
     * must be inline.
     */
    private inline fun <reified T : Throwable> assertThrows(block: () -> Unit): T {
        try {
            block()
        } catch (e: Throwable) {
            // Any other throwable is rethrown unchanged, so an unexpected error fails the test
            // with its own cause.
            if (e is T) return e
            throw e
        }
        fail("expected ${T::class.simpleName}")
        // fail is a Java void method, so the compiler sees the function go on; this throw ends it
        // and is never reached because fail throws first.
        throw IllegalStateException()
    }

    @Test
    fun productSyncAndCartPrice() = runBlocking<Unit> {
        val component = component()
        // Casting to Success throws if the handler returned an error result, failing the test at
        // this point.
        val manifest = ManifestRequestHandlerImpl(component.client, component.languageProvider).fetchManifest() as ApiResult.Success
        assertNotNull(manifest.data.productsHash)

        val products = (ProductRequestHandlerImpl(component.client, component.languageProvider).getAllProducts() as ApiResult.Success).data
        // The products come back in the order the server lists them.
        assertEquals(listOf("Single ticket", "Route ticket", "Bike ticket", "Monthly pass"), products.products.map { it.ticketName })
        val single = products.products[0]
        val zones = single.blocks[0].fields!![0]
        assertEquals("tariff_zone", zones.name)
        assertEquals(listOf("A", "AB", "ABC"), zones.content.choices!!.map { it.key })
        val tickets = products.categories[0] as TreeNodeDto.CategoryNode
        // The first category's first child is the node of the first product.
        assertEquals(single.productIdentifier, (tickets.children[0] as TreeNodeDto.ProductNode).productIdentifier)

        // (0 + 3.50 for zones AB) x 0.5 for a child x 2 tickets
        val fields = buildJsonObject {
            put("tariff_zone", "AB")
            put("passenger", "child")
            put("quantity", 2)
        }
        // A cart with a single product, whose fields choose zone AB, a child passenger and a
        // quantity of two.
        val cart = CartDto(products = listOf(CartProductDto(guid = "g1", identifier = single.productIdentifier, fields = fields)))
        val priced = (CartPriceRequestHandlerImpl(component.client).requestCartPrice(CartPriceRequestBodyDto(cart = cart), true) as ApiResult.Success).data
        // With one product in the cart, the total equals that product's price.
        assertEquals(BigDecimal("3.50"), priced.cart.totalPrice)
        assertEquals(BigDecimal("3.50"), priced.cart.products[0].price)
        assertNotNull(priced.transactionKey)
        // containsAll allows the server to offer further payment methods beyond these two.
        assertTrue(priced.paymentMethods.map { it.id }.containsAll(listOf("sepa", "paypal")))
    }

    @Test
    fun requestsAndAnswersMustBeSigned() = runBlocking<Unit> {
        // A request signed with another key is refused by the mobile service.
        val wrongKey = component(apiKey = "another-key")
        // The refusal arrives as an exception carrying the 403 code and the server's message.
        val refused = assertThrows<ErrorResponseException> {
            runBlocking { ManifestRequestHandlerImpl(wrongKey.client, wrongKey.languageProvider).fetchManifest() }
        }
        assertEquals(403, refused.code)
        assertEquals("Invalid request signature", refused.serverError.message)
        val cart = CartPriceRequestBodyDto(cart = CartDto())
        // The cart price handler reports the same refusal as CartPriceException with code 403.
        assertEquals(403, assertThrows<CartPriceException> { runBlocking { CartPriceRequestHandlerImpl(wrongKey.client).requestCartPrice(cart, true) } }.code)

        // An answer that isn't signed with the backend's key is refused by the app.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { socket ->
            thread(isDaemon = true) {
                // Accepts one connection, reads the request and answers 200 with a signature
                // header the client's check refuses; Content-Length 2 matches the body "{}".
                socket.accept().use { client ->
                    val reader = client.getInputStream().bufferedReader()
                    // Skips request lines until the empty line that ends the header block, then
                    // answers.
                    while (reader.readLine().isNotEmpty()) Unit
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nX-Eos-Date: Mon, 01 Jan 2024 00:00:00 GMT\r\n" +
                            "X-Api-Signature: 00\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}").toByteArray())
                }
            }
            // Same api key as the real shop, but pointed at the fake socket's port.
            val forged = component(port = socket.localPort)
            assertThrows<InvalidSignatureException> { runBlocking { ManifestRequestHandlerImpl(forged.client, forged.languageProvider).fetchManifest() } }
        }
    }

    @Test
    fun customerRequestsNeedALogin() = runBlocking<Unit> {
        val anonymous = component()
        // Without authorizations, the payment list request fails with AuthRequiredException.
        assertThrows<AuthRequiredException> { runBlocking { PaymentRequestHandlerImpl(anonymous.client).getPaymentList() } }

        // A refused login comes back as a result with code 401 rather than as an exception; only
        // the first Credentials argument differs from the accepted login below.
        val wrong = LoginHandlerImpl(anonymous.client).login(LoginRequest(Credentials("guess", "anna@example.org")))
        assertEquals(401, wrong.code)
        assertEquals("Wrong username or password.", wrong.data.message)
        val login = LoginHandlerImpl(anonymous.client).login(LoginRequest(Credentials("anna-secret", "anna@example.org")))
        assertEquals(200, login.code)

        // The authorizations from the accepted login make this component act for the customer.
        val customer = component(authorizations = login.data.authorizations)
        val payments = (PaymentRequestHandlerImpl(customer.client).getPaymentList() as ApiResult.Success).data.payments
        // The first payment in the customer's list is stored and is the customer's default.
        assertTrue(payments.first().stored && payments.first().customerDefault)

        assertEquals(200, LoginHandlerImpl(customer.client).logout().code)
        // The component still sends the same authorizations after logout, and the server now
        // answers 401 with an ErrorResponseException.
        val ended = assertThrows<ErrorResponseException> { runBlocking { PaymentRequestHandlerImpl(customer.client).getPaymentList() } }
        assertEquals(401, ended.code)
        assertEquals("Your session has ended. Please log in again.", ended.serverError.message)
    }

    @Test
    fun errorAnswersKeepTheirStatus() = runBlocking<Unit> {
        val anonymous = component()
        // An empty log list is answered with code 400 and a message, both kept in the result.
        val log = LogHandlerImpl(anonymous.client).send(LogRequestDto(emptyList()))
        assertEquals(400, log.code)
        assertEquals("No log messages.", log.data?.message)

        val login = LoginHandlerImpl(anonymous.client).login(LoginRequest(Credentials("anna-secret", "anna@example.org")))
        val storage = StorageHandlerImpl(component(authorizations = login.data.authorizations).client)
        // Saving to the "favorites" storage comes back as a result with code 404, while listing
        // storages with the same login succeeds.
        assertEquals(404, storage.saveStorageItem("favorites", StorageItemRequestDto("k", "v")).code)
        assertEquals(200, storage.getStorages().code)
    }
}
