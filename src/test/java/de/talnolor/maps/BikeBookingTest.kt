package de.talnolor.maps

import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import de.talnolor.app.MainConfig
import de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel
import keystore.AndroidKeyStoreProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sales.SalesPlatformServer
import talnolor.SecureStore
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class BikeBookingTest {

    @Test
    fun aBookedBikeIsUnlockedOnceFromItsBookingDetails() {
        val activity = MapsTestSupport.startApp()
        MainConfig.instance.properties.values["SALES_PLATFORM_URL"] = sales.url
        val token = post("/token", """{"username":"anna","password":"secret"}""", null).substringAfter("\"access_token\":\"").substringBefore('"')
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", token)
        val id = post("/bookings", """{"provider":"NEXTBIKE","vehicle":"Bike 4711","start":{"name":"Nordhafen"},"time":"2026-12-15T08:10:00+01:00"}""", token)
            .substringAfter("\"bookingId\":\"").substringBefore('"')
        // The booking details' view model as a screen with the booking's id in its arguments gets it.
        val arguments = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply { set(DEFAULT_ARGS_KEY, bundleOf("bookingId" to id)) }
        val details = ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory, arguments)[NextbikeBookingDetailsViewModel::class.java]

        details.refresh()
        MapsTestSupport.waitFor("the booking") { details.booking.value != null && details.refreshing.value == false }
        assertEquals("BOOKED", details.booking.value!!.properties!!.status)
        details.vehicleName.observeForever {}
        assertEquals("Bike 4711", details.vehicleName.value)

        details.unlockBike()
        MapsTestSupport.waitFor("the unlocking") { details.booking.value!!.properties!!.status == "UNLOCKED" }
        assertEquals("UNLOCKED", sales.bookings.getValue(id)["properties"].toString().substringAfter("\"status\":\"").substringBefore('"'))

        // An unlocked bike can't be unlocked again: the error shows, the booking stays.
        details.unlockBike()
        MapsTestSupport.waitFor("the refusal") { details.errorVisible.value == true && details.refreshing.value == false }
        assertEquals("UNLOCKED", details.booking.value!!.properties!!.status)
    }

    /** POSTs [body] to the sales platform with the user's [token]: its answer. */
    private fun post(path: String, body: String, token: String?): String {
        val connection = URL(sales.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    companion object {
        lateinit var sales: SalesPlatformServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            MapsTestSupport.startServers()
            AndroidKeyStoreProvider.install()
            sales = SalesPlatformServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() = sales.stop()
    }
}
