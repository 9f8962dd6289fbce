package de.rendavia.mticket.fragment.ticketlist

import android.app.Activity
import androidx.work.WorkManager
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.login.Authorization
import de.rendavia.mticket.network.NetworkModule
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import haf.Credentials
import haf.LoginRequest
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

/** S11: after a ticket sync, the ticket list that the library opens shows the customer's ticket from the shop. */
@RunWith(RobolectricTestRunner::class)
class TicketListTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun ticketListShowsTheSyncedTicket() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TickeosLibrary.init(host)
        val component = MainComponentLocator.getMainComponent(host)
        // anna, who bought a monthly pass on another device, logs in
        val login = runBlocking { NetworkModule.loginHandler(component.networkComponent).login(LoginRequest(Credentials("anna-secret", "anna@example.org"))) }
        component.session.login("anna@example.org", login.data.authorizations.map { Authorization.fromDto(it) }, false)

        assertTrue(TickeosLibrary.syncTickets(host, true, true))
        val work = WorkManager.getInstance(host)
        LocalShop.waitFor {
            listOf(TicketSyncWorker::class.java, TicketDownloadWorker::class.java).all { type ->
                work.getWorkInfosForUniqueWork(type.name).get().all { it.state.isFinished }
            } && runBlocking { component.ticketMetaRepository.getAll() }.isNotEmpty()
        }
        for (type in listOf(TicketSyncWorker::class.java, TicketDownloadWorker::class.java)) println("WORK " + work.getWorkInfosForUniqueWork(type.name).get())
        val metas = runBlocking { component.ticketMetaRepository.getAll() }
        assertEquals(listOf("Monthly pass"), metas.map { it.title })

        TickeosLibrary.showTicketListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        LocalShop.waitFor { LocalShop.texts(root).contains("Monthly pass") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Monthly pass"))
    }
}
