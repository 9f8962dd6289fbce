/*
 * Implements TicketEosConnector by delegating to the static TickeosLibrary API, wrapping app-side
 * callbacks and listeners in small adapter classes before handing them to the library. initialize
 * picks the backend and may update it, initializes and syncs the library, registers intents for
 * each backend key, and attaches the connector's external product listener. Login listeners are
 * kept in a map so that the wrapper created when one is added can be found again when it is
 * removed. Two suspend functions turn the library's callbacks into coroutine results through
 * suspendCoroutine and the Continuation-based adapters. Several calls catch
 * MissingLicenseException and then silently do nothing.
 */
package de.talnolor.ticketing.tickeos

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import de.rendavia.mticket.MissingLicenseException
import de.rendavia.mticket.TICKeosMobileShopProductData
import de.rendavia.mticket.TICKeosMobileShopRelationData
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.rendavia.mticket.exception.TicketNotFoundException
import de.rendavia.mticket.model.storage.StorageValidatorException
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType
import de.talnolor.data.TariffProductData
import de.talnolor.ticketing.EosLoginEventListener
import de.talnolor.ticketing.EosPurchaseEventListener
import de.talnolor.ticketing.TicketEosConnector

import haf.AccessTokenCallback
import haf.BackendKeys
import haf.BackendInitRunnable
import haf.CustomerDataCallback
import haf.DeleteFromStorageCallback
import haf.ExternalProductListener
import haf.ExternalProductReceiver
import haf.GetFromStorageAdapter
import haf.GetFromStorageCallback
import haf.LocationPickerActivity
import haf.LoginScreenRunnable
import haf.PersonalDataScreenRunnable
import haf.SaveIntoStorageCallback
import haf.TicketsScreenRunnable
import haf.TickeosProduct
import haf.TrackingListener
import haf.TrackingWrapper

import kotlin.coroutines.suspendCoroutine

class MobileShopConnector : TicketEosConnector() {

    companion object {
        /**
         * Passing zero for both resources turns off the enter and exit animation of the screen
         * just opened; a null activity is skipped.
         */
        private fun clearActivityTransition(activity: Activity?) {
            activity?.overridePendingTransition(ZERO_VALUE, ZERO_VALUE)
        }

        private const val ZERO_VALUE = 0
    }

    override val requestCode: Int = TickeosLibrary.LIBRARY_REQUEST_CODE
    override val backPressResultCode: Int = 3
    /**
     * This is a plain ArrayList, so adding the same receiver twice stores it twice, and remove
     * drops only the first occurrence.
     */
    val externalProductReceivers = ArrayList<ExternalProductReceiver>()
    /**
     * A single listener is built with this connector for the connector's whole lifetime and is
     * registered with the library in initialize.
     */
    private val externalProductListener = ExternalProductListener(this)
    /**
     * Maps each app listener to the adapter registered for it, because removal has to pass the
     * library that same adapter object.
     */
    private val loginListenerMap = mutableMapOf<EosLoginEventListener, TickeosLibraryLoginEventListener>()

    override fun getCurrentUser(context: Context) = TickeosLibrary.getUsername(context)

    override fun getSelectedBackend(context: Context) = TickeosLibrary.getSelectedBackend(context)

    override fun isBackendSelectionRequired(context: Context) = TickeosLibrary.isBackendSelectionRequired(context)

    override fun hasFeatureBackendSelectableByUser() = TickeosLibrary.hasFeatureBackendSelectableByUser()

    override fun isUserLoggedIn(context: Context) = TickeosLibrary.isUserLoggedIn(context)

    /**
     * When a backend is selected, it is updated first if both URL and key are given, and then made
     * current. The keys to configure come from parsing the selection. They fall back to the
     * library's own keys when parsing gives null or no backend is selected. Example: a non-null
     * selectedBackend with a null backendUrl skips updateBackend but still calls setBackend.
     */
    override fun initialize(context: Context, selectedBackend: String?, backendUrl: String?, backendKey: String?, enableJourneyDetailsButton: Boolean) {
        val backendKeys = selectedBackend?.let {
            if (backendKey != null && backendUrl != null) {
                TickeosLibrary.updateBackend(context, it, backendUrl, backendKey)
            }
            TickeosLibrary.setBackend(context, it)
            BackendKeys.parse(it) ?: TickeosLibrary.getBackendKeys(context)
        } ?: TickeosLibrary.getBackendKeys(context)

        // Init and the forced manifest and ticket syncs run only after setBackend above has been
        // applied.
        TickeosLibrary.init(context)
        TickeosLibrary.syncManifest(context, true)
        TickeosLibrary.syncTickets(context, true, true)

        // Location picker intents are set only when the journey-details button is enabled. A
        // MissingLicenseException for one key skips that key and moves on to the next.
        if (enableJourneyDetailsButton) {
            backendKeys.forEach { backend ->
                try {
                    TickeosLibrary.setLocationPickerIntent(context, backend, Intent(context, LocationPickerActivity::class.java))
                } catch (ignored: MissingLicenseException) {
                }
            }

        }

        // Each backend key gets an intent that opens the app's main class with the show-connection
        // action, in a new task that clears the activities above it. License failures are skipped
        // key by key.
        backendKeys.forEach { backend ->
            try {
                val journeyDetailedIntent = Intent("de.talnolor.android.ACTION_SHOW_CONNECTION").apply {
                    setClassName(context, "de.talnolor.main.TalnolorApp")
                    flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                TickeosLibrary.setJourneyPlannerIntent(context, backend, journeyDetailedIntent)
            } catch (ignored: MissingLicenseException) {
            }
        }
        TickeosLibrary.addExternalProductReceiver(externalProductListener)
    }

    /**
     * Resolves the backend keys the same way as initialize but never changes the library's
     * backend. It then runs a BackendInitRunnable for each key directly on the calling thread, all
     * sharing one TrackingWrapper.
     */
    override fun initTracking(context: Context, trackingListener: TrackingListener, selectedBackend: String?) {
        val trackingWrapper = TrackingWrapper(trackingListener)
        val backendKeys = selectedBackend?.let {
            BackendKeys.parse(it) ?: TickeosLibrary.getBackendKeys(context)
        } ?: TickeosLibrary.getBackendKeys(context)
        backendKeys.forEach { backendKey ->
            try {
                BackendInitRunnable(context, backendKey, trackingWrapper).run()
            } catch (ignored: MissingLicenseException) {
            }
        }
    }

    /**
     * Returns true only when the dialog was obtained and shown. A MissingLicenseException returns
     * false without showing anything, and the dismiss listener may be null.
     */
    override fun showBackendSelectionDialog(context: Context, showSkipOption: Boolean, onDismissListener: DialogInterface.OnDismissListener?): Boolean {
        try {
            val backendSelectionDialog: Dialog = TickeosLibrary.getBackendSelectionDialog(context, showSkipOption)
            backendSelectionDialog.setOnDismissListener(onDismissListener)
            backendSelectionDialog.show()
            return true
        } catch (ignored: MissingLicenseException) {
        }
        return false
    }

    /**
     * The adapter is stored only when the library reports that it was added, so a failed add
     * leaves no map entry.
     */
    override fun addLoginEventListener(listener: EosLoginEventListener) {
        val libraryListener = LoginEventAdapter(listener)
        if (TickeosLibrary.addLoginEventListener(libraryListener)) {
            loginListenerMap[listener] = libraryListener
        }
    }

    /**
     * Listeners that were never stored are ignored, and the map entry is kept if the library
     * refuses the removal.
     */
    override fun removeLoginEventListener(listener: EosLoginEventListener) {
        loginListenerMap[listener]?.let {
            if (TickeosLibrary.removeLoginEventListener(it)) {
                loginListenerMap.remove(listener)
            }
        }
    }

    /**
     * The connector hands the adapter to the library without keeping its own reference to it.
     */
    override fun addPurchaseEventListener(listener: EosPurchaseEventListener) {
        TickeosLibrary.addPurchaseEventListener(PurchaseEventAdapter(listener))
    }

    /**
     * A StorageValidatorException thrown at once by the library goes to the same onError that a
     * rejected save later triggers.
     */
    override fun saveIntoCustomerStorage(context: Context, name: String, key: String, value: String, callback: SaveIntoStorageCallback) {
        try {
            TickeosLibrary.saveIntoCustomerStorage(context, name, key, value, SaveStorageAdapter(callback))
        } catch (exception: StorageValidatorException) {
            callback.onError()
        }
    }

    override fun deleteFromCustomerStorage(context: Context, name: String, key: String, callback: DeleteFromStorageCallback) {
        TickeosLibrary.deleteFromCustomerStorage(context, name, key, DeleteStorageAdapter(callback))
    }

    override fun getFromCustomerStorage(context: Context, name: String, key: String, callback: GetFromStorageCallback) {
        TickeosLibrary.getFromCustomerStorage(context, name, key, GetFromStorageAdapter(callback))
    }

    override fun getCustomerData(context: Context, callback: CustomerDataCallback) {
        TickeosLibrary.requestCustomerData(context, CustomerDataAdapter(callback))
    }

    /**
     * The client id goes both to the library and to the adapter, so the callback receives it
     * together with the result.
     */
    override fun requestAccessToken(context: Context, clientId: String, callback: AccessTokenCallback) {
        TickeosLibrary.requestAccessToken(context, clientId, AccessTokenAdapter(callback, clientId))
    }

    /**
     * Only products that require the EOS library are wrapped in a TickeosProduct. Any other
     * product, or one that is not TICKeosMobileShopProductData, returns false without asking the
     * library. Otherwise the coroutine suspends until ProductPurchasableAdapter resumes it with
     * the library's answer.
     */
    override suspend fun isTicketAvailable(context: Context, tariffProductData: TariffProductData): Boolean {
        val service = tariffProductData.service
        val eosTicket = if (tariffProductData.requiredLibrary() == TicketingLibraryType.EOS) {
            TickeosProduct(context, tariffProductData, service)
        } else {
            null
        }
        if (eosTicket is TICKeosMobileShopProductData) {
            return suspendCoroutine { continuation ->
                TickeosLibrary.isProductPurchasable(eosTicket, context, ProductPurchasableAdapter(continuation))
            }
        }
        return false
    }

    /**
     * Suspends until the library delivers its tickets, then returns the purchase ids of those
     * valid at the time read before the request. Example: with now = 1000, a ticket valid from 500
     * to 1500 is kept, but one that starts exactly at 1000 is dropped because both bounds are
     * strict.
     */
    override suspend fun getValidTicketsList(context: Context): List<String> {
        val now = System.currentTimeMillis()
        val tickets: Collection<BaseTicketMeta> = suspendCoroutine { continuation ->
            TickeosLibrary.getTickets(context, TicketsLoadedAdapter(continuation))
        }
        return tickets
            .filter { it.validityBegin < now && it.validityEnd > now }
            .map(BaseTicketMeta::getPurchaseId)
    }

    override fun addExternalProductReceiver(listener: ExternalProductReceiver) {
        externalProductReceivers.add(listener)
    }

    override fun removeExternalProductReceiver(listener: ExternalProductReceiver) {
        externalProductReceivers.remove(listener)
    }

    override fun showXiXoDashboard(context: Context) {
        TickeosLibrary.showXiXoDashboard(context)
    }

    /**
     * If the license is missing, no screen opens and the caller gets no signal.
     */
    override fun showLoginScreen(activity: Activity, backAfterCancelOrLogin: Boolean) {
        try {
            LoginScreenRunnable(activity, backAfterCancelOrLogin, this).run()
        } catch (ignored: MissingLicenseException) {
        }
    }

    override fun showPersonalDataScreen(activity: Activity, navigateBackAfterUserInteraction: Boolean) {
        try {
            PersonalDataScreenRunnable(activity, navigateBackAfterUserInteraction, this).run()
        } catch (ignored: MissingLicenseException) {
        }
    }

    override fun showTicketsScreen(activity: Activity, mode: Int) {
        try {
            TicketsScreenRunnable(mode, activity, this).run()
        } catch (ignored: MissingLicenseException) {
        }
    }

    override fun showTicketListScreen(activity: Activity, backAfterCancelOrLogin: Boolean) {
        TickeosLibrary.showTicketListScreen(activity, true)
        // This comes right after the library opens its screen, because overridePendingTransition
        // only affects the transition that was just requested.
        clearActivityTransition(activity)
    }

    /**
     * Settings are served by the library's info screen.
     */
    override fun showSettingsScreen(activity: Activity, backAfterCancelOrLogin: Boolean) {
        TickeosLibrary.showInfoScreen(activity, backAfterCancelOrLogin)
        clearActivityTransition(activity)
    }

    /**
     * An unknown ticket id only prints a stack trace; nothing is reported to the caller.
     */
    override fun showPurchasedTicket(context: Context, ticketID: String) {
        try {
            TickeosLibrary.showTicket(context, ticketID)
        } catch (e: TicketNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Non-EOS products do nothing. Flat-fare products are shown as product data and the rest as
     * relation data. Both casts rely on TickeosProduct implementing the matching interface, and
     * throw ClassCastException otherwise.
     */
    override fun showProduct(activity: Activity, tariffProductData: TariffProductData, backAfterCancel: Boolean) {
        val service = tariffProductData.service
        val eosTicket = if (tariffProductData.requiredLibrary() == TicketingLibraryType.EOS) {
            TickeosProduct(activity, tariffProductData, service)
        } else {
            null
        }
        eosTicket?.let {
            if (it.productData.isFlatFare) {
                TickeosLibrary.showProduct(activity, it as TICKeosMobileShopProductData, backAfterCancel)
            } else {
                TickeosLibrary.showProduct(activity, it as TICKeosMobileShopRelationData, backAfterCancel)
            }
            clearActivityTransition(activity)
        }
    }

    /**
     * The two strings are wrapped in a ProductCategoryIdentifier, and the transition is cleared
     * only when no license exception occurs.
     */
    override fun showProductListScreenByCategoryId(activity: Activity, backAfterCancel: Boolean, categoryType: String, categoryIdentifier: String) {
        try {
            TickeosLibrary.showProductListScreenByCategoryId(activity, backAfterCancel, ProductCategoryIdentifier(categoryType, categoryIdentifier))
            clearActivityTransition(activity)
        } catch (ignored: MissingLicenseException) {
        }
    }

}
