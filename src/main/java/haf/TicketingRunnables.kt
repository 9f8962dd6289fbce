package haf

import android.app.Activity
import android.content.Context
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibraryExternalTracker
import de.talnolor.ticketing.TicketEosConnector

/** A shop screen that the planner opens through its connector, with no transition. */
abstract class ShopScreenRunnable(protected val activity: Activity, protected val connector: TicketEosConnector) : Runnable {
    abstract fun show()

    override fun run() {
        show()
        activity.overridePendingTransition(0, 0)
    }
}

class LoginScreenRunnable(activity: Activity, private val backAfterCancelOrLogin: Boolean, connector: TicketEosConnector) : ShopScreenRunnable(activity, connector) {
    override fun show() {
        TickeosLibrary.showLoginScreen(activity, backAfterCancelOrLogin)
    }
}

class PersonalDataScreenRunnable(activity: Activity, private val navigateBackAfterUserInteraction: Boolean, connector: TicketEosConnector) : ShopScreenRunnable(activity, connector) {
    override fun show() {
        TickeosLibrary.showPersonalData(activity, navigateBackAfterUserInteraction)
    }
}

/** Mode 0 opens the shop's product list; any other its start screen (the dashboard, else the ticket list). */
class TicketsScreenRunnable(private val mode: Int, activity: Activity, connector: TicketEosConnector) : ShopScreenRunnable(activity, connector) {
    override fun show() {
        if (mode == 0) TickeosLibrary.showProductListScreen(activity, false) else TickeosLibrary.showDefaultRootScreen(activity)
    }
}

/** Sets the app's tracker on a backend of the shop; throws MissingLicenseException where the backend has no tracking. */
class BackendInitRunnable(private val context: Context, private val backendKey: String, private val tracker: TickeosLibraryExternalTracker) : Runnable {
    override fun run() = TickeosLibrary.setExternalTrackerForBackend(context, backendKey, tracker)
}
