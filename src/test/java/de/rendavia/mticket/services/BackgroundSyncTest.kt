/*
 * Runs the customer's ticket sync under Robolectric against a local shop server that is licensed
 * only for native login, and checks the logging work that follows it. The test marks the device as
 * online, logs in, syncs, and reads the purchase id of the one stored ticket from the main
 * component's repository. It then waits until the shop has received a log message and every unique
 * LogWorker job has finished. The message text and its first parameter must both carry that
 * purchase id, and exactly one LogWorker run may exist, in state SUCCEEDED.
 */
package de.rendavia.mticket.services

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.services.log.LogWorker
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import shop.ShopServer

/** The background sync: after the ticket download worker stores the customer's ticket, the log worker it starts reports the download to the shop. */
@RunWith(RobolectricTestRunner::class)
class BackgroundSyncTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun syncWorkersStoreTheTicketAndReportItsDownload() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the device is online
        val connectivity = host.getSystemService(ConnectivityManager::class.java)
        // Robolectric's network starts with no capabilities. Only the internet capability is added
        // here, on the network that ConnectivityManager reports as active.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)
        val component = MainComponentLocator.getMainComponent(host)
        // single() fails the test unless the sync stored exactly one ticket meta record. Its
        // purchase id is the value that the log message must carry.
        val purchaseId = runBlocking { component.ticketMetaRepository.getAll() }.single().purchaseId

        val work = WorkManager.getInstance(host)
        // Both conditions are awaited together. The message can arrive before WorkManager marks
        // the job finished, and all{} is already true on an empty list, so checking only the work
        // could pass before any LogWorker job exists.
        ShopCustomer.waitFor {
            server.shop.logMessages.isNotEmpty() && work.getWorkInfosForUniqueWork(LogWorker::class.java.name).get().all { it.state.isFinished }
        }
        val sent = server.shop.logMessages.single()
        assertTrue(sent.toString(), sent.get("message").asString.contains(purchaseId))
        assertEquals(purchaseId, sent.getAsJsonArray("params")[0].asJsonObject.get("value").asString)
        // The list must hold exactly one entry: a second run, or a run in a state other than
        // SUCCEEDED, changes it.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.getWorkInfosForUniqueWork(LogWorker::class.java.name).get().map { it.state })
    }
}
