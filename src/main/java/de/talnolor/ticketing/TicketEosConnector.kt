package de.talnolor.ticketing

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import de.talnolor.data.TariffProductData
import haf.AccessTokenCallback
import haf.CustomerDataCallback
import haf.DeleteFromStorageCallback
import haf.ExternalProductReceiver
import haf.GetFromStorageCallback
import haf.SaveIntoStorageCallback
import haf.TrackingListener

/**
 * Connects the planner to a ticket shop; registered as component 3 of the ComponentRegistry.
 */
abstract class TicketEosConnector {
    /** The request code of the shop's activity. */
    abstract val requestCode: Int

    /** The result code the shop's activity ends with when the user leaves it by back. */
    abstract val backPressResultCode: Int

    abstract fun getCurrentUser(context: Context): String?

    abstract fun getSelectedBackend(context: Context): String?

    abstract fun isBackendSelectionRequired(context: Context): Boolean

    abstract fun hasFeatureBackendSelectableByUser(): Boolean

    abstract fun isUserLoggedIn(context: Context): Boolean

    abstract fun initialize(context: Context, selectedBackend: String?, backendUrl: String?, backendKey: String?, enableJourneyDetailsButton: Boolean)

    abstract fun initTracking(context: Context, trackingListener: TrackingListener, selectedBackend: String?)

    abstract fun showBackendSelectionDialog(context: Context, showSkipOption: Boolean, onDismissListener: DialogInterface.OnDismissListener?): Boolean

    abstract fun addLoginEventListener(listener: EosLoginEventListener)

    abstract fun removeLoginEventListener(listener: EosLoginEventListener)

    abstract fun addPurchaseEventListener(listener: EosPurchaseEventListener)

    abstract fun saveIntoCustomerStorage(context: Context, name: String, key: String, value: String, callback: SaveIntoStorageCallback)

    abstract fun deleteFromCustomerStorage(context: Context, name: String, key: String, callback: DeleteFromStorageCallback)

    abstract fun getFromCustomerStorage(context: Context, name: String, key: String, callback: GetFromStorageCallback)

    abstract fun getCustomerData(context: Context, callback: CustomerDataCallback)

    abstract fun requestAccessToken(context: Context, clientId: String, callback: AccessTokenCallback)

    abstract suspend fun isTicketAvailable(context: Context, tariffProductData: TariffProductData): Boolean

    abstract suspend fun getValidTicketsList(context: Context): List<String>

    abstract fun addExternalProductReceiver(listener: ExternalProductReceiver)

    abstract fun removeExternalProductReceiver(listener: ExternalProductReceiver)

    abstract fun showXiXoDashboard(context: Context)

    abstract fun showLoginScreen(activity: Activity, backAfterCancelOrLogin: Boolean)

    abstract fun showPersonalDataScreen(activity: Activity, navigateBackAfterUserInteraction: Boolean)

    /** The shop's tickets screen in the given mode (TICKETS_SHOW_SCREEN). */
    abstract fun showTicketsScreen(activity: Activity, mode: Int)

    abstract fun showTicketListScreen(activity: Activity, backAfterCancelOrLogin: Boolean)

    abstract fun showSettingsScreen(activity: Activity, backAfterCancelOrLogin: Boolean)

    /** The shop's settings, returning to the stack of [stackTag]. */
    open fun showSettingsScreen(activity: Activity, backAfterCancelOrLogin: Boolean, stackTag: String) =
        showSettingsScreen(activity, backAfterCancelOrLogin)

    abstract fun showPurchasedTicket(context: Context, ticketID: String)

    abstract fun showProduct(activity: Activity, tariffProductData: TariffProductData, backAfterCancel: Boolean)

    abstract fun showProductListScreenByCategoryId(activity: Activity, backAfterCancel: Boolean, categoryType: String, categoryIdentifier: String)
}
