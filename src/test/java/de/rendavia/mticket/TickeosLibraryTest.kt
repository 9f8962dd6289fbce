package de.rendavia.mticket

import android.os.Looper
import androidx.work.WorkManager
import com.google.gson.Gson
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backends
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.network.NetworkModule
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import haf.ApiResult
import haf.CartDto
import haf.CartPriceRequestBodyDto
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopServer
import java.math.BigDecimal

/** The library API for the host app, behind the licence check, against the local shop server (stubs/shop). */
@RunWith(RobolectricTestRunner::class)
class TickeosLibraryTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: ShopServer

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        server = ShopServer()
        // the backends and the library's init flag are static: start as a new process does
        field(BackendManager::class.java, "activeBackend").set(null, null)
        field(BackendManager::class.java, "sBackendsLoaded").set(null, false)
        (field(BackendManager::class.java, "sBackends").get(null) as MutableMap<*, *>).clear()
        field(TickeosLibraryInternal::class.java, "sInitDone").set(null, false)
    }

    @After
    fun stop() = server.stop()

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

    /** Hands BackendManager a backend at the local shop, read the way BackendLoader reads its list. */
    private fun handLocalBackend() {
        val json = """{"backends": [{"identifier": "local", "displayName": "Local shop", "backendType": "test",
            "backendHost": "127.0.0.1", "mPort": {"port": ${server.port}}, "webservice_protocol": "http",
            "applicationKey": "${server.shop.apiKey}", "clientName": "App", "mobileServiceAPIVersion": "2021.05",
            "timezone": "Europe/Berlin", "backendIsDefault": true, "licenses": []}]}"""
        val backend = Gson().fromJson(json, Backends::class.java).backendList[0]
        @Suppress("UNCHECKED_CAST")
        (field(BackendManager::class.java, "sBackends").get(null) as MutableMap<String, Any>)[backend.key] = backend
        field(BackendManager::class.java, "sBackendsLoaded").set(null, true)
    }

    @Test
    fun initStopsAtTheLicenceCheckWithoutABackend() {
        // R.raw.parsed_licenses ships empty: no backend, and no shop behind it
        assertThrows(RuntimeException::class.java) { TickeosLibrary.init(context) }
        assertThrows(IllegalStateException::class.java) { BackendManager.getActiveBackend() }
    }

    @Test
    fun productSyncAndCartPriceFromTheShop() = runBlocking<Unit> {
        handLocalBackend()
        TickeosLibrary.init(context)
        assertEquals("local", BackendManager.getActiveBackend().key)

        // the manifest sync worker fetches the products and stores them in the shop's database
        assertTrue(TickeosLibrary.syncManifest(context, true))
        val work = WorkManager.getInstance(context)
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end &&
            work.getWorkInfosForUniqueWork(ManifestSyncWorker::class.java.name).get().any { !it.state.isFinished }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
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
        val priced = (handler.requestCartPrice(CartPriceRequestBodyDto(cart = CartDto(products = listOf(product))), true) as ApiResult.Success).data
        assertEquals(BigDecimal("3.50"), priced.cart.totalPrice)
    }
}
