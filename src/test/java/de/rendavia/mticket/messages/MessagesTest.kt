/*
 * Syncs the manifest from the local shop server, opens the product list through the library and
 * builds the started TickeosActivity from the intent the host recorded. The test then waits for a
 * dialog and checks that exactly one was shown and that it holds the message's title and text.
 * Each test gets a fresh server and a reset LocalShop, and the server is stopped afterwards.
 */
package de.rendavia.mticket.messages

import android.app.Activity
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer

/** The shop's message of today, synced with the manifest, shows when the product list opens. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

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
    fun syncedMessageShowsOnTheProductList() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)

        TickeosLibrary.showProductListScreen(host, true)
        Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        // The dialog appears asynchronously after the product list opens, so the test polls until
        // Robolectric has recorded one.
        LocalShop.waitFor { ShadowDialog.getLatestDialog() != null }
        // only the message valid today (the 2020 one has ended), with its title and text
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        // Counting all shown dialogs proves no second message was shown alongside the current one.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val texts = LocalShop.texts(dialog!!.window!!.decorView)
        // The texts are given as the failure message, so a failing check prints what the dialog
        // showed.
        assertEquals(texts.toString(), true, texts.containsAll(listOf("Welcome", "Tickets of this shop are valid on all local lines.")))
    }
}
