/*
 * Tests season tickets held in the customer storage of a local ShopServer with native login and
 * season ticket management enabled. Two helpers wrap the callback-based library calls into
 * blocking steps: one saves a config under the key "work" and one logs out. Both poll until their
 * callback has fired. The cases cover saving and reading back, saving twice to the same key,
 * adding a ticket through the screen and reading it back over the network handler, and showing
 * stored fields line by line. A later session is simulated by logging out and in again, so the
 * management screen must load entries from the shop.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.LogoutCallback
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.network.NetworkModule
import de.rendavia.mticket.peer.storage.GetStorageCallback
import de.rendavia.mticket.peer.storage.SaveStorageCallback
import de.rendavia.mticket.request.HttpResponseStatus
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

/** A season ticket added from the storable products is stored at the shop; one saved into the customer's storage at the shop shows in the season ticket management of a later session. */
@RunWith(RobolectricTestRunner::class)
class SeasonTicketTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.SeasonTicketManagement"))
    }

    @After
    fun stop() = server.stop()

    /** Saves the season ticket [config] under "work" in the customer's storage; whether the shop took it. */
    private fun saveSeasonTicket(host: Activity, config: String): Boolean? {
        // null means no answer yet. The callbacks set true or false, and the wait ends once either
        // has run.
        var saved: Boolean? = null
        TickeosLibrary.saveIntoCustomerStorage(host, "season_ticket", "work", config, object : SaveStorageCallback<StorageItem> {
            override fun onSaved() { saved = true }
            override fun onRejected(response: StorageItem?, status: HttpResponseStatus?, message: String?) { saved = false }
        })
        LocalShop.waitFor { saved != null }
        return saved
    }

    private fun logout(host: Activity) {
        var loggedOut = false
        MainComponentLocator.getMainComponent(host).session.logout(true, object : LogoutCallback {
            override fun onLogoutComplete() { loggedOut = true }
            // A logout error is rethrown, so it fails the test and does not leave the wait
            // polling.
            override fun onLogoutError(throwable: Throwable) = throw throwable
        })
        LocalShop.waitFor { loggedOut }
    }

    @Test
    fun savedSeasonTicketShowsInTheManagement() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        LocalShop.syncManifest(host)

        val saved = saveSeasonTicket(host, """{"identifier": {"type": "TICKeos", "service": "tickeos", "id": "4"}, "season_ticket": {"season_ticket_name": "To work"}}""")
        // A false or null answer means the shop did not take the config, and the rest of the case
        // would have nothing to show.
        assertTrue(saved == true)
        // a new session holds no local storage: the screen must load the entry from the shop
        logout(host)
        ShopCustomer.login(host)

        TickeosLibrary.showSeasonTicketManagementScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("To work") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("To work"))
    }

    @Test
    fun seasonTicketsSavedAgainAsListReadBackTheNewValue() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        // This uses the map overload with a list callback. done is set on rejection as well, so a
        // refused save ends the wait and the read-back below decides the result.
        fun save(name: String) {
            var done = false
            val config = """{"identifier": {"type": "TICKeos", "service": "tickeos", "id": "4"}, "season_ticket": {"season_ticket_name": "$name"}}"""
            TickeosLibrary.saveIntoCustomerStorage(host, "season_ticket", mapOf("work" to config), object : SaveStorageCallback<List<StorageItem>> {
                override fun onSaved() { done = true }
                override fun onRejected(response: List<StorageItem>?, status: HttpResponseStatus?, message: String?) { done = true }
            })
            LocalShop.waitFor { done }
        }
        save("To work")
        // The second save uses the same key "work", so the read-back must show the newer name "To
        // the office" and not "To work".
        save("To the office")

        var item: StorageItem? = null
        // The callback sets item. The wait below polls until it is no longer null.
        TickeosLibrary.getFromCustomerStorage(host, "season_ticket", "work", GetStorageCallback { item = it })
        LocalShop.waitFor { item != null }
        assertTrue(item!!.value, item!!.value.contains("To the office"))
    }

    @Test
    fun addedSeasonTicketIsStoredAtTheShop() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        LocalShop.syncManifest(host)
        TickeosLibrary.showSeasonTicketManagementScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Add season ticket") }
        LocalShop.click(root, "Add season ticket")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Monthly pass") }
        LocalShop.click(root, "Monthly pass")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Zones") }
        LocalShop.click(root, "Zones")
        // Gives the texts of the latest dialog, or an empty list while no dialog exists.
        val dialog = { ShadowDialog.getLatestDialog()?.let { LocalShop.texts(it.window!!.decorView) }.orEmpty() }
        ShopCustomer.waitFor { dialog().contains("Zones A and B") }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        LocalShop.click(root, "Save")

        val storages = NetworkModule.storageHandler(MainComponentLocator.getMainComponent(host).networkComponent)
        // Fetches all storages over the network, keeps the ones named season_ticket and flattens
        // their items. Missing data gives an empty list.
        fun stored() = runBlocking { storages.getStorages() }.data?.storages.orEmpty().filter { it.storageName == "season_ticket" }.flatMap { it.storageItems }
        ShopCustomer.waitFor { stored().isNotEmpty() }
        // single() requires the one save from the screen, so a duplicate entry also fails the
        // check.
        assertTrue(stored().toString(), stored().single().value!!.contains("\"tariff_zone\":\"AB\""))
        // back in the management, the new season ticket is listed under its product
        shop.onBackPressed()
        // Two back presses leave the form and the product list, which returns to the management
        // screen.
        shop.onBackPressed()
        // The product name must be the first line of an entry that also contains the zone label.
        fun listed() = LocalShop.texts(root).any { it.startsWith("Monthly pass\n") && "Zones A and B" in it }
        ShopCustomer.waitFor { listed() }
        assertTrue(LocalShop.texts(root).toString(), listed())
    }

    @Test
    fun seasonTicketShowsEachFieldOnItsOwnLine() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        LocalShop.syncManifest(host)
        saveSeasonTicket(host, """{"identifier": {"type": "TICKeos", "service": "tickeos", "id": "4"}, "season_ticket": {"season_ticket_name": "To work"}, "fields": {"tariff_zone": "AB", "validation_date": "2026-01-05 00:00:00"}}""")

        TickeosLibrary.showSeasonTicketManagementScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).any { "Zones A and B" in it } }
        // Each field is on its own line: "Zones: Zones A and B", then a line starting "Valid from:
        // ".
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).any { "Zones: Zones A and B\nValid from: " in it })
        // a new session holds no local storage, which a later case's login would send to its shop
        logout(host)
    }
}
