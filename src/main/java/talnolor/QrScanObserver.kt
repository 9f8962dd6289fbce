/*
 * Reacts to dashboard actions from the view model. It can ask for the camera permission through
 * the host's scanner launcher, open taxi booking set to use the current position, or show a ticket
 * web page for the URL configured under TICKETING_WEB_ENTITLEMENT_STICKY_BUTTON.
 */
package talnolor

import android.Manifest
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment

class QrScanObserver(private val host: DashboardScreen) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any value that is not a DashboardViewModel.Action, including null, makes this cast
        // throw.
        when (value as DashboardViewModel.Action) {
            DashboardViewModel.Action.REQUEST_PERMISSION -> host.qrCodeScannerLauncher.launch(
                arrayOf(Manifest.permission.CAMERA),
                null
            )

            DashboardViewModel.Action.OPEN_TAXI_BOOKING -> {
                val fragment: Fragment = TaxiBookingFragment()
                // Existing arguments are kept, and only the useCurrentPosition flag is added to
                // them.
                val args = fragment.arguments ?: Bundle()
                args.putBoolean("useCurrentPosition", true)
                fragment.arguments = args
                NavigationHelper.navigatorFor(host).showFragment(fragment, 7)
            }

            DashboardViewModel.Action.OPEN_STICKER_DETAILS -> {
                val config = RequestOptionsConfig.instance
                val url = config.getString(
                    "TICKETING_WEB_ENTITLEMENT_STICKY_BUTTON",
                    ""
                )
                val fragment = TicketWebFragment.newInstance(UrlHelper.resolveUrl(config.context, url), "", "", "", null, null)
                NavigationHelper.navigatorFor(host).showScreen(fragment, null, 7)
            }
        }
    }
}
