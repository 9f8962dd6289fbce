/*
 * Drives one bike booking end to end against a local sales platform server that is started once
 * per class. The test starts TalnolorApp, points its config at the server, gets a token and
 * creates a booking over plain HTTP, and stores the token in SecureStore. It then opens the
 * booking by link and follows BookingDetailsFragment through an unlock, a refused second unlock,
 * and a cancellation on the server that a refresh brings in. At the end it signs out and fires the
 * static login event, so the shared state does not carry over into later tests.
 */
package de.talnolor.maps

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.utils.livedata.setEvent
import keystore.AndroidKeyStoreProvider
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sales.SalesPlatformServer
import talnolor.BookingDetailsFragment
import talnolor.LoginEvents
import talnolor.SecureStore
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class BikeBookingTest {

    @Test
    fun aBikeBookingsLinkOpensItsDetailsWhereTheBikeIsUnlockedOnce() {
        val app = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = app.get()
        // The URL is written into the shared MainConfig property map, so the booking screen's
        // requests go to the local server.
        MainConfig.instance.properties.values["SALES_PLATFORM_URL"] = sales.url
        // The token is the text after the access_token key, up to the next quote. It is posted
        // without a token, because none exists yet.
        val token = post("/token", """{"username":"anna","password":"secret"}""", null).substringAfter("\"access_token\":\"").substringBefore('"')
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", token)
        // The booking is created with the bearer token, and its bookingId is cut out of the answer
        // in the same way.
        val id = post("/bookings", """{"provider":"NEXTBIKE","vehicle":"Bike 4711","start":{"name":"Nordhafen"},"time":"2026-12-15T08:10:00+01:00"}""", token)
            .substringAfter("\"bookingId\":\"").substringBefore('"')

        // The booking's link opens its details as the sales platform tells the booking.
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://bikeBooking?bookingId=$id")))
        // Both local functions look up the current screen on every call. state() returns null
        // while the details screen or its view is missing, so waits can poll before it appears;
        // details() throws if another screen is current.
        fun details() = (activity.getNavigation().currentScreen as BookingDetailsFragment).requireView()
        fun state() = (activity.getNavigation().currentScreen as? BookingDetailsFragment)?.view?.findViewById<TextView>(R.id.state_text)?.text?.toString()
        MapsTestSupport.waitFor("the booking") { state() == "Not used yet" }
        assertEquals("Bike 4711", details().findViewById<TextView>(R.id.text_provider_vehicle_name).text.toString())
        assertEquals("Nordhafen", details().findViewById<TextView>(R.id.text_start).text.toString())

        // "Unlock" unlocks the bike on the sales platform; a second unlock is refused with a message.
        fun unlock() = details().findViewById<ViewGroup>(R.id.container_footer).children.first { (it as? Button)?.text == "Unlock" }.performClick()
        unlock()
        MapsTestSupport.waitFor("the unlocking") { state() == "In use" }
        // status() reads the server's own record, so this checks that the unlock reached the
        // platform and did not only change the screen.
        assertEquals("UNLOCKED", status(id))
        unlock()
        // The refusal shows only as a toast, matched by the prefix of its text.
        MapsTestSupport.waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.startsWith("That did not work") == true }
        // After the refused unlock, the screen must still show the earlier state.
        assertEquals("In use", state())

        // The sales platform cancels the booking: a swipe refresh shows it.
        sales.bookings[id] = Json.parseToJsonElement(sales.bookings.getValue(id).toString().replace("UNLOCKED", "CANCELLED")).jsonObject
        // The refresh listener is private, so the next line reads the mListener field by
        // reflection and calls onRefresh directly, as a swipe gesture would.
        val swipe = details().findViewById<SwipeRefreshLayout>(R.id.swiperefresh_msp_booking_details)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        MapsTestSupport.waitFor("the refresh") { state() == "Cancelled" }
        // Signed out, and the booking screen's wait for a sign-in ends (LoginEvents is static): later tests' screens get theirs.
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", null)
        LoginEvents.loginSuccess.setEvent(Unit)
    }

    /**
     * getValue throws if the id is not stored. The status is cut from the text of the booking's
     * properties object up to the next quote.
     */
    private fun status(id: String) = sales.bookings.getValue(id)["properties"].toString().substringAfter("\"status\":\"").substringBefore('"')

    /** POSTs [body] to the sales platform with the user's [token]: its answer. */
    private fun post(path: String, body: String, token: String?): String {
        val connection = URL(sales.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The Authorization header is set only when a token is given; the token request goes
        // without it.
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reading inputStream sends the request after the body has been written. HttpURLConnection
        // throws on an error status here, so a failed POST fails the test.
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    companion object {
        /**
         * sales lives in the companion object, so one server serves every test of the class
         * between startServers and stopServers.
         */
        lateinit var sales: SalesPlatformServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            MapsTestSupport.startServers()
            // The key store provider is installed before any test body runs, ahead of the
            // SecureStore writes.
            AndroidKeyStoreProvider.install()
            sales = SalesPlatformServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() = sales.stop()
    }
}
