package de.rendavia.mticket

import android.content.Context
import android.os.Looper
import androidx.work.WorkManager
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.login.Authorization
import de.rendavia.mticket.network.NetworkModule
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import haf.Credentials
import haf.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Tests of the shop's tickets: the local shop's customer, who bought a monthly pass on another device, logged in here. */
object ShopCustomer {

    const val USERNAME = "anna@example.org"

    /** Like LocalShop.waitFor, but lets the main looper's clock run, so that frames lay out lists that got their data. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Logs the customer (or another of the shop's customers) in through the shop's login request and session. */
    fun login(context: Context, username: String = USERNAME, password: String = "anna-secret") {
        TickeosLibrary.init(context)
        val component = MainComponentLocator.getMainComponent(context)
        val answer = runBlocking { NetworkModule.loginHandler(component.networkComponent).login(LoginRequest(Credentials(password, username))) }
        component.session.login(username, answer.data.authorizations.map { Authorization.fromDto(it) }, false)
    }

    /** Starts the library's ticket sync (with the templates' download) and waits until the tickets are stored with their templates. */
    fun syncTickets(context: Context) {
        assertTrue(TickeosLibrary.syncTickets(context, true, true))
        val work = WorkManager.getInstance(context)
        val metas = MainComponentLocator.getMainComponent(context).ticketMetaRepository
        LocalShop.waitFor {
            listOf(TicketSyncWorker::class.java, TicketDownloadWorker::class.java).all { type ->
                work.getWorkInfosForUniqueWork(type.name).get().all { it.state.isFinished }
            } && runBlocking { metas.getAll() }.let { it.isNotEmpty() && it.all { meta -> meta.hasTemplate() } }
        }
    }
}
