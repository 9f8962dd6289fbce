/*
 * Runs taxi bookings against a local sales platform server. A scanned QR code carrying the taxi
 * link opens the booking flow; the user signs in, picks start and destination, books, cancels and
 * opens the booking map. The scan is simulated with Robolectric's shadow activity: CAMERA is
 * granted, the dashboard's QR action starts an activity for result, and that result is fed back
 * with the code in an extra. Sign-in state lives in SecureStore and the static LoginEvents, which
 * outlive one case. So each case resets the token and fires loginSuccess, and pickRide and
 * pickLocation hold the steps the cases share.
 */
package de.talnolor.maps

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment
import de.talnolor.utils.StringUtils
import de.talnolor.utils.livedata.setEvent
import keystore.AndroidKeyStoreProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sales.SalesPlatformServer
import talnolor.BookingMapScreen
import talnolor.DashboardScreen
import talnolor.DateTimeTextFormatter
import talnolor.LoginEvents
import talnolor.SecureStore
import talnolor.TaxiBookingDetailsFragment
import talnolor.Timestamp2
import talnolor.backWhileLoading

@RunWith(RobolectricTestRunner::class)
class TaxiBookingTest {

    @Test
    fun aScannedTaxiCodeOpensTheTaxiBookingWhoseRideIsPricedBookedAndCancelled() {
        val activity = MapsTestSupport.startApp()
        // Points the running config's sales platform URL at the class's shared server once the app
        // has started.
        MainConfig.instance.properties.values["SALES_PLATFORM_URL"] = sales.url
        // Not signed in (the store outlives an app run). Booking screens of earlier tests in this JVM
        // still wait for a sign-in (LoginEvents is static): one event ends their wait.
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", null)
        LoginEvents.loginSuccess.setEvent(Unit)
        // Signing in as anna is checked later against the booking's customer on the server.
        val view = pickRide(activity, "anna")

        // 5.7 km apart: 7556 m by road, 3.90 + 2.00 a kilometre.
        assertEquals("Nordhafen", view.findViewById<TextView>(R.id.text_input_start).text.toString())
        assertEquals("Ostbahnhof", view.findViewById<TextView>(R.id.text_input_destination).text.toString())
        // The distance is compared through the content description, built with the app's own
        // formatter, so units and locale need no fixing here.
        assertEquals("Distance: " + StringUtils.getFormattedDistance(activity, 7556), view.findViewById<TextView>(R.id.text_connection_distance).contentDescription.toString())
        // This matches the rate above: 390 + 200 × 7.556 is about 1901 in whole cents.
        assertEquals(TariffListAdapter.formatPrice(1901, "EUR"), view.findViewById<TextView>(R.id.text_tariff_price).text.toString())
        assertEquals(true, view.findViewById<View>(R.id.button_book).isEnabled)

        view.findViewById<View>(R.id.button_book).performClick()
        // The booking's details open with the booking as the sales platform tells it.
        MapsTestSupport.waitFor("the booking") { (activity.getNavigation().currentScreen as? TaxiBookingDetailsFragment)?.view?.findViewById<TextView>(R.id.state_text)?.text?.isNotEmpty() == true }
        val details = activity.getNavigation().currentScreen!!.requireView()
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        assertEquals("Booking number B-1001", text(R.id.text_xbook_booking_number))
        assertEquals("Nordhafen", text(R.id.text_start))
        assertEquals("Ostbahnhof", text(R.id.text_target))
        assertEquals(TariffListAdapter.formatPrice(1901, "EUR"), text(R.id.text_booking_price))
        assertEquals("Booked", text(R.id.state_text))
        // single() holds because only this case books on the shared server. The back case uses its
        // own platform, and the five-minute case books nothing.
        val booking = sales.bookings.values.single()
        // The customer is cut out of the properties' JSON text by string search, not parsed.
        assertEquals("anna", booking["properties"].toString().substringAfter("\"customer\":\"").substringBefore('"'))

        // Cancelling, once confirmed, cancels the booking on the sales platform.
        details.findViewById<View>(R.id.button_xbook_cancel_booking).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only a dialog that is still showing counts, so the closed confirmation dialog, or no
        // dialog at all, gives null.
        fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        MapsTestSupport.waitFor("the cancelling") { message() == "The taxi booking is cancelled." }
        assertEquals("Cancelled", text(R.id.state_text))
        assertEquals(View.GONE, details.findViewById<View>(R.id.button_xbook_cancel_booking).visibility)
        // The booking is looked up by the number B-1001 shown on the details above.
        assertEquals("CANCELLED", sales.bookings.getValue("B-1001")["properties"].toString().substringAfter("\"status\":\"").substringBefore('"'))

        // The map button shows the ride's target on the booking map.
        details.findViewById<View>(R.id.button_map).performClick()
        MapsTestSupport.waitFor("the booking map") { activity.getNavigation().currentScreen is BookingMapScreen }
    }

    @Test
    fun aScannedTaxiCodeOpensTheSignedInBookingForARideInFiveMinutes() {
        val activity = MapsTestSupport.startApp()
        MainConfig.instance.properties.values["SALES_PLATFORM_URL"] = sales.url
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", "token")
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        (activity.getNavigation().currentScreen as DashboardScreen).menuActions.first { it.titleResId == R.string.haf_qr_scan }.run()
        MapsTestSupport.waitFor("the scanner") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // The scanner's own intent is answered, with the taxi code in the QR_CODE extra.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("de.talnolor.extras.QR_CODE", "talnolor://taxi"))
        MapsTestSupport.waitFor("the booking form") { (activity.getNavigation().currentScreen as? TaxiBookingFragment)?.dateTimeSelector != null }

        // The ride's time is set to five minutes from now (a minute may pass meanwhile).
        val shown = activity.getNavigation().currentScreen!!.requireView().findViewById<TextView>(R.id.text_datetime).text.toString()
        // Both candidates are formatted with the same DateTimeTextFormatter flags, so the
        // comparison does not depend on the time format.
        assertEquals(true, listOf(4, 5).any { shown == DateTimeTextFormatter().format(Timestamp2(it), true, true) })
        // Signed out, and the booking screen's wait for a sign-in ends (LoginEvents is static).
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", null)
        LoginEvents.loginSuccess.setEvent(Unit)
    }

    /** Back while the ride is booked: the booking screen closes without telling of a failure. */
    @Test
    fun backWhileTheRideIsBookedTellsNoFailure() {
        val activity = MapsTestSupport.startApp()
        // A sales platform of its own keeps the bookings of the other cases apart.
        val platform = SalesPlatformServer().start()
        MainConfig.instance.properties.values["SALES_PLATFORM_URL"] = platform.url
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", null)
        LoginEvents.loginSuccess.setEvent(Unit)
        val view = pickRide(activity, "ben")

        view.findViewById<View>(R.id.button_book).performClick()
        // The back step runs while the booking request is still out; the returned list must be
        // empty.
        assertEquals(listOf<Throwable>(), backWhileLoading<TaxiBookingFragment>(activity) { MapsTestSupport.waitFor("the booking's end", it) })
        // No showing dialog with a message may remain, since a failure message would show as one.
        assertEquals(null, (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString())
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", null)
        platform.stop()
    }

    /**
     * The dashboard's QR action: the scanner (the device's camera) answers a taxi code; signed in as
     * [user], the ride from Nordhafen to Ostbahnhof is picked, and the booking form is returned once priced.
     */
    private fun pickRide(activity: TalnolorApp, user: String): View {
        // CAMERA is granted first so the QR action can go on to start the scanner.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        (activity.getNavigation().currentScreen as DashboardScreen).menuActions.first { it.titleResId == R.string.haf_qr_scan }.run()
        MapsTestSupport.waitFor("the scanner") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(activity).nextStartedActivityForResult
        // The scanner must be started with this action. Its result is then returned to that same
        // intent.
        assertEquals("de.talnolor.actions.QRCODE", scan.intent.action)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("de.talnolor.extras.QR_CODE", "talnolor://taxi"))
        // Not signed in yet: the booking screen shows the sign-in first.
        MapsTestSupport.waitFor("the sign-in") { activity.getNavigation().currentScreen?.childFragmentManager?.findFragmentByTag("loginScreen")?.view != null }
        val login = activity.getNavigation().currentScreen!!.childFragmentManager.findFragmentByTag("loginScreen")!!.requireView() as ViewGroup
        (login.getChildAt(0) as EditText).setText(user)
        (login.getChildAt(1) as EditText).setText("secret")
        login.getChildAt(2).performClick()
        MapsTestSupport.waitFor("the booking form") { (activity.getNavigation().currentScreen as? TaxiBookingFragment)?.dateTimeSelector != null }
        val screen = activity.getNavigation().currentScreen as TaxiBookingFragment

        screen.requireView().findViewById<View>(R.id.text_input_start).performClick()
        pickLocation(activity, "Nordhafen")
        // The form comes back from the start's input bound anew, once the sign-in is checked again.
        MapsTestSupport.waitFor("the booking form") { screen.view?.findViewById<View>(R.id.text_input_destination)?.hasOnClickListeners() == true }
        screen.requireView().findViewById<View>(R.id.text_input_destination).performClick()
        pickLocation(activity, "Ostbahnhof")
        // A non-empty price shows that the ride has been priced.
        MapsTestSupport.waitFor("the ride") { screen.requireView().findViewById<TextView>(R.id.text_tariff_price).text.isNotEmpty() }
        return screen.requireView()
    }

    private fun pickLocation(activity: TalnolorApp, name: String) {
        // The location input belongs to a picker opened over the form. Its disappearance is
        // awaited after the pick.
        MapsTestSupport.waitFor("the location input") { activity.findViewById<EditText>(R.id.input_location) != null }
        activity.findViewById<EditText>(R.id.input_location)!!.setText(name)
        val results = activity.findViewById<ListView>(R.id.list_location_results)!!
        // Waits until the results hold exactly the one wanted name, so item 0 is that match.
        MapsTestSupport.waitFor(name) { results.adapter?.count == 1 && results.adapter.getItem(0) == name }
        // performItemClick takes a view, so the adapter's first row view is built for it.
        results.performItemClick(results.adapter.getView(0, null, results), 0, 0)
        // The input being gone marks that the picker has closed with the chosen location.
        MapsTestSupport.waitFor("$name chosen") { activity.findViewById<EditText>(R.id.input_location) == null }
    }

    companion object {
        /**
         * Started in startServers before any case runs, and stopped in stopServers after all of
         * them.
         */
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
