/*
 * Holds the library's process-wide state in one singleton and exposes it through static methods.
 * This state covers the listener sets for each kind of event and a Bundle of intents keyed by a
 * prefix plus a backend key. init runs the one-time setup; the sync, download and login-check
 * methods call it themselves, and after its first full run it returns at once. Sync and download
 * requests schedule WorkManager work and observe its WorkInfo until the work finishes, turning
 * progress keys and output data into listener callbacks. Screen requests arrive as LibraryAction
 * values in a Bundle, and startAction maps each one onto a fragment shown in a TickeosActivity.
 */
package de.rendavia.mticket.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.CookieSyncManager
import android.webkit.WebView
import de.rendavia.mticket.GetValidPurchasesWithDataCallback
import de.rendavia.mticket.GetValidPurchasesWithSimpleDataCallback
import de.rendavia.mticket.MatchingResult
import de.rendavia.mticket.MissingLicenseException
import de.rendavia.mticket.PresetMatchingResult
import de.rendavia.mticket.ProductPurchasableCallback
import de.rendavia.mticket.TICKeosMobileShopProductData
import de.rendavia.mticket.TICKeosMobileShopPurchaseWithProductData
import de.rendavia.mticket.TICKeosMobileShopPurchaseWithSimpleProductData
import de.rendavia.mticket.TICKeosMobileShopSimpleProductData
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosIntentBuilder
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibrary.LibraryAction
import de.rendavia.mticket.TickeosLibraryAccessTokenCallback
import de.rendavia.mticket.TickeosLibraryCustomerStorageSyncEventListener
import de.rendavia.mticket.TickeosLibraryExternalTracker
import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.rendavia.mticket.TickeosLibraryProduct
import de.rendavia.mticket.TickeosLibraryProductMatcherWrapperImpl
import de.rendavia.mticket.TickeosLibraryProductPresetMatcherWrapperImpl
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener
import de.rendavia.mticket.TickeosLibraryResourceDownloadListener
import de.rendavia.mticket.TickeosLibrarySimpleProduct
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener2
import de.rendavia.mticket.XiXoCheckInStateListener
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapperImpl
import de.rendavia.mticket.buyticket.payment.PaymentListFragment
import de.rendavia.mticket.buyticket.product.ExternalProductFragment
import de.rendavia.mticket.buyticket.product.ExternalProductReceiver
import de.rendavia.mticket.buyticket.product.ProductClickedHandler
import de.rendavia.mticket.buyticket.product.ProductFragment
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl
import de.rendavia.mticket.buyticket.productlist.ProductListFragment
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.crypto.SharedPrefsCryptoMigration
import de.rendavia.mticket.database.migration.SQLiteToRoomMigrationHelper
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment
import de.rendavia.mticket.fragment.dashboard.DashboardFragment
import de.rendavia.mticket.fragment.debug.invocation.InvocationGson
import de.rendavia.mticket.fragment.debug.invocation.InvocationRepositoryWrapper
import de.rendavia.mticket.fragment.login.LoginFragment
import de.rendavia.mticket.fragment.login.LoginType
import de.rendavia.mticket.fragment.password.CustomerLoginCredentialsFragment
import de.rendavia.mticket.fragment.receipt.ReceiptFragment
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment
import de.rendavia.mticket.helper.ResourceUtils
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.resource.Resource
import de.rendavia.mticket.model.storage.Storage
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.model.storage.StorageValidator
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.model.ticket.action.TicketActionExternal
import de.rendavia.mticket.model.ticket.action.TicketActionInternal
import de.rendavia.mticket.options.InfoOptionFragment
import de.rendavia.mticket.peer.invocation.InvocationEvent
import de.rendavia.mticket.peer.invocation.ProductInvocationEvent
import de.rendavia.mticket.peer.storage.DeleteStorageCallback
import de.rendavia.mticket.peer.storage.GetStorageCallback
import de.rendavia.mticket.peer.storage.SaveStorageCallback
import de.rendavia.mticket.peer.storage.StorageRepositoryWrapper
import de.rendavia.mticket.productdata.ProductDataReverseSearcher
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper
import de.rendavia.mticket.services.resources.ResourceWorker
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.rendavia.mticket.services.widget.BaseAppWidgetProvider
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker
import de.rendavia.mticket.session.OnSessionChangedListener
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import de.rendavia.mticket.ticket.ClaimTicketCallback
import de.rendavia.mticket.ticket.ClaimTicketUseCase
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.xixo.XiXoAccessor
import de.tickeos.mobile.android.R
import haf.BestPriceParams
import haf.NetworkConfig
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import haf.WorkerPoolConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

object TickeosLibraryInternal {
    /**
     * Log tag used for every LogCat and Log call in this object.
     */
    private const val TAG = "TickeosLibraryInternal"

    @JvmField
    var sActionBarDrawerToggleIsBackButton = false

    /**
     * Every listener set is a CopyOnWriteArraySet. Adding a listener that is already registered
     * changes nothing and returns false. Iteration runs over a snapshot, so a listener may remove
     * itself inside a callback without a ConcurrentModificationException.
     */
    private val sLoginEventListeners = CopyOnWriteArraySet<TickeosLibraryLoginEventListener>()

    /**
     * Told about each loaded file, and about the final success or failure of the resource worker,
     * in handleResourceDownloadResult.
     */
    private val sResourceDownloadListeners = CopyOnWriteArraySet<TickeosLibraryResourceDownloadListener>()

    /**
     * Told when a manifest sync succeeds or fails, from the observer attached in
     * attachSyncManifestObserver.
     */
    private val sProductSyncEventListeners = CopyOnWriteArraySet<TickeosLibraryProductSyncEventListener>()

    /**
     * Notified only through notifyListenerPurchaseFinished and notifyListenerPurchaseInterrupted.
     */
    private val sPurchaseEventListeners = CopyOnWriteArraySet<TickeosLibraryPurchaseEventListener>()

    /**
     * Notified by handleSyncObserverResult and also handed to ClaimTicketUseCase in claimTicket.
     */
    private val sTicketSyncEvent2Listeners = CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener2>()

    /**
     * Only registered here; other code notifies these listeners by reading
     * ticketDownloadEventListeners.
     */
    private val sTicketDownloadEventListeners = CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener>()
    /**
     * Notified through notifyCustomerStorageSyncEventListener.
     */
    private val sCustomerStorageSyncEventListeners = CopyOnWriteArraySet<TickeosLibraryCustomerStorageSyncEventListener>()

    @JvmField
    var sAnimationOnActivityChange = true
    /**
     * Set to true only when manifest work reaches SUCCEEDED. Nothing here resets it, so it stays
     * true for the rest of the process.
     */
    private var sHasSyncedManifest = false
    /**
     * Set to true only when a ticket sync succeeds with "changed" true in its output. A successful
     * sync that reports no change leaves it as it was.
     */
    private var sHasSyncedTickets = false

    /**
     * Starts true, and deactivateMessage is the only writer. No method here turns it back on.
     */
    private var sMessagesAreActive = true

    /**
     * Guards the init sequence. It is set after the migrations and backend setup, so if one of
     * those throws it stays false and the next init call starts again from the top.
     */
    private var sInitDone = false

    /**
     * Intents stored under keys of the form prefix plus backend key. The setters below write them,
     * getSetting reads any key, and weakRestoreSettings merges a saved Bundle into them.
     */
    private val sSettings = Bundle()

    @JvmField
    var mobileShopLibrary: MobileShopLibrary? = null
    /**
     * Cached answer of isRunningTest; null until that method is first called.
     */
    private var isRunningTest: AtomicBoolean? = null

    @JvmStatic
    @Synchronized
    fun isRunningTest(): Boolean {
        if (isRunningTest == null) {
            var runningTest: Boolean
            try {
                Class.forName("androidx.test.espresso.Espresso")
                runningTest = true
            } catch (e: ClassNotFoundException) {
                runningTest = false
            }

            isRunningTest = AtomicBoolean(runningTest)
        }
        return isRunningTest!!.get()
    }

    /**
     * Registered with the session in init. It forwards each login and logout to every registered
     * login listener, including the MyTickeosLibraryLoginEventListener that init adds.
     */
    private val sOnSessionChangedListener: OnSessionChangedListener = object : OnSessionChangedListener {
        override fun onUserLoggedIn() {
            for (listener in loginEventListeners) listener.onUserLoggedIn()
        }

        override fun onUserLoggedOut() {
            for (listener in loginEventListeners) listener.onUserLoggedOut()
        }
    }
    /**
     * Resource opens requested while a ResourceWorker was running. handleResourceDownloadResult
     * answers them when a matching file loads, and removeResourceListenersFromSender drops them by
     * sender. The list is a plain ArrayList and is walked from the end, so removeAt never shifts
     * an entry that has not been visited yet.
     */
    private val sWaitingResourceListeners = ArrayList<PendingResourceOpen>()

    /**
     * Null until the first addExternalProductReceiver call creates it.
     */
    private var externalProductReceiverSet: CopyOnWriteArraySet<ExternalProductReceiver>? = null

    /**
     * Callback for asyncOpenResourceByKey. inputStream is null when the loaded resource has no
     * file. A stream opened from a file is closed as soon as onOpen returns, so it must be read
     * inside onOpen.
     */
    fun interface ResourceOpenListener {
        fun onOpen(identifier: String, inputStream: InputStream?)
    }

    /**
     * The setup runs in a fixed order: library factory, preference migration, cookie and tracking
     * setup, session listener, backends, database migration and the optional security provider.
     * sInitDone is set only after all of these; the widget, login listener, WebView, worker pool
     * and XiXoAccessor setup come afterwards.
     */
    @JvmStatic
    fun init(context: Context) {
        if (sInitDone) return
        if (mobileShopLibrary == null) {
            mobileShopLibrary = MobileShopLibraryFactory.initialize(context)
        }

        // Every step below gets the application context, so the long-lived objects set up here
        // never keep an Activity alive.
        val appCtx = context.applicationContext

        SharedPrefsCryptoMigration(appCtx).migrateSharedPrefs()

        CookieSyncManager.createInstance(appCtx)
        Tracking.init(appCtx)

        // From here on, session logins and logouts reach the registered login listeners through
        // sOnSessionChangedListener.
        val session = MainComponentLocator.getMainComponent(appCtx).session
        session.setOnSessionChangedListener(sOnSessionChangedListener)

        // Must run before getActiveBackend is used a few lines below.
        BackendManager.initBackends(appCtx)

        SQLiteToRoomMigrationHelper(appCtx).migrateDatabase()

        // The provider is requested only when the active backend has one, and the returned object
        // is not kept.
        if (BackendManager.getActiveBackend().hasTicketSecurityProvider()) {
            BackendManager.getActiveBackend().getTicketSecurityProvider(appCtx)
        }

        // Set before the remaining steps. If widget or XiXoAccessor setup fails, the next init
        // call returns at once and does not repeat the migrations.
        sInitDone = true

        BaseAppWidgetProvider.init(appCtx)
        // This listener clears the purchase confirmation on logout. It is added only once, because
        // this part of init runs once per process.
        addLoginEventListener(MyTickeosLibraryLoginEventListener(appCtx))

        // The instance is not kept; only its creation matters
        WebView(appCtx)
        WorkerPoolConfig.setMaxThreads(-1)

        XiXoAccessor.initialize(appCtx)
    }

    @JvmStatic
    fun areMessagesActivated(): Boolean {
        return sMessagesAreActive
    }

    @JvmStatic
    fun deactivateMessage() {
        sMessagesAreActive = false
    }

    /**
     * Creates a new InvocationRepositoryWrapper for each call. Both isProductPurchasable paths use
     * this method to record every check and every exception.
     */
    @JvmStatic
    fun insertInvocation(context: Context, event: InvocationEvent) {
        InvocationRepositoryWrapper(context).insertInvocationEvent(event)
    }

    /**
     * Returns false for a null listener or for one already registered. The other add and remove
     * methods returning Boolean follow the same rule.
     */
    @JvmStatic
    fun addCustomerStorageSyncEventListener(listener: TickeosLibraryCustomerStorageSyncEventListener?): Boolean {
        return listener != null && sCustomerStorageSyncEventListeners.add(listener)
    }

    @JvmStatic
    fun removeCustomerStorageSyncEventListener(listener: TickeosLibraryCustomerStorageSyncEventListener?): Boolean {
        return listener != null && sCustomerStorageSyncEventListeners.remove(listener)
    }

    /**
     * The two flags work independently. With both true, every listener gets started and then
     * finished in one call; with both false, nothing is sent.
     */
    @JvmStatic
    fun notifyCustomerStorageSyncEventListener(started: Boolean, finished: Boolean) {
        if (started) {
            for (listener in sCustomerStorageSyncEventListeners) listener.onCustomerStorageSyncStarted()
        }
        if (finished) {
            for (listener in sCustomerStorageSyncEventListeners) listener.onCustomerStorageSyncFinished()
        }
    }

    /**
     * Returns the full intent, use **ONLY for the library internally**.
     *
     * @see .setJourneyPlannerIntent
     */
    @JvmStatic
    fun getJourneyPlannerIntent(): Intent? {
        // The key is the prefix plus the active backend's key. The result is null when
        // setJourneyPlannerIntent skipped storing because the backend lacks both journey planner
        // features.
        return getSetting("de.rendavia.mticket.TickeosLibrary.JOURNEYPLANNER." + BackendManager.getActiveBackend().key)
    }

    /**
     * Returns the full intent, use **ONLY for the library internally**.
     *
     * @see .setProductListIntent
     */
    @JvmStatic
    fun getProductListIntent(): Intent? {
        // Reads the same key shape that setProductListIntent writes. The result is null until an
        // intent has been stored for the currently active backend.
        return getSetting("de.rendavia.mticket.TickeosLibrary.PRODUCTLIST.${BackendManager.getActiveBackend().key}")
    }

    @JvmStatic
    fun getSetting(identifier: String?): Intent? {
        // Returns null when nothing is stored under the key.
        return sSettings.getParcelable<Intent?>(identifier)
    }

    /**
     * Returns the live Bundle itself, so changes made by callers are seen by every getter here.
     */
    @JvmStatic
    val settings: Bundle
        get() = sSettings

    /**
     * Restores the settings in the given bundle without overwriting entries that are already set.
     */
    @JvmStatic
    fun weakRestoreSettings(bundle: Bundle) {
        // A key that is present with a null value still counts as set, because containsKey is true
        // for it, so the restored bundle does not replace it.
        for (key in bundle.keySet()) if (!sSettings.containsKey(key)) {
            sSettings.putParcelable(key, bundle.getParcelable(key))
        }
    }

    /**
     * External products open ExternalProductFragment with the favorite's ticket action, which must
     * be a TicketActionExternal for the cast to succeed. Other products are loaded by identifier
     * without blocking, and the result goes to handleFavoriteProductLoaded. A null favorite, which
     * the id lookup in startAction can deliver, does nothing.
     */
    @JvmStatic
    fun openFavoriteAction(activity: TickeosActivity, favorite: BaseFavorite?) {
        if (favorite == null) {
            return
        }

        if (favorite.productIdentifier.isExternalProduct()) {
            val externalProductFragment = ExternalProductFragment()
            externalProductFragment.setTicketAction(favorite.ticketAction as TicketActionExternal)
            activity.eosFragmentManager.performFragmentTransaction(
                externalProductFragment,
                "ExternalProductFragment"
            )
        } else {
            val productRepositoryWrapper = ProductRepositoryWrapperImpl(activity)
            productRepositoryWrapper.getProductByIdentifier(
                favorite.productIdentifier
            ) { product: BaseProduct? ->
                handleFavoriteProductLoaded(favorite, activity, product)
            }
        }
    }

    @JvmStatic
    fun addLoginEventListener(listener: TickeosLibraryLoginEventListener?): Boolean {
        return listener != null && sLoginEventListeners.add(listener)
    }

    @JvmStatic
    fun removeLoginEventListener(listener: TickeosLibraryLoginEventListener?): Boolean {
        return listener != null && sLoginEventListeners.remove(listener)
    }

    /**
     * Exposes the live set. sOnSessionChangedListener iterates it for every session change.
     */
    @JvmStatic
    val loginEventListeners: CopyOnWriteArraySet<TickeosLibraryLoginEventListener>
        get() = sLoginEventListeners

    /**
     * Unlike the other add methods, this one reports nothing; a null or duplicate listener is
     * simply ignored.
     */
    @JvmStatic
    fun addResourceDownloadListener(listener: TickeosLibraryResourceDownloadListener?) {
        if (listener != null) {
            sResourceDownloadListeners.add(listener)
        }
    }

    @JvmStatic
    fun removeResourceDownloadListener(listener: TickeosLibraryResourceDownloadListener?) {
        if (listener != null) {
            sResourceDownloadListeners.remove(listener)
        }
    }

    @JvmStatic
    fun addProductSyncEventListener(listener: TickeosLibraryProductSyncEventListener?): Boolean {
        return listener != null && sProductSyncEventListeners.add(listener)
    }

    @JvmStatic
    fun removeProductSyncEventListener(listener: TickeosLibraryProductSyncEventListener?): Boolean {
        return listener != null && sProductSyncEventListeners.remove(listener)
    }

    @JvmStatic
    fun addPurchaseEventListener(listener: TickeosLibraryPurchaseEventListener?): Boolean {
        return listener != null && sPurchaseEventListeners.add(listener)
    }

    @JvmStatic
    fun removePurchaseEventListener(listener: TickeosLibraryPurchaseEventListener?): Boolean {
        return listener != null && sPurchaseEventListeners.remove(listener)
    }

    @JvmStatic
    fun notifyListenerPurchaseFinished(successful: Boolean, ticketsAvailable: Boolean) {
        for (listener in sPurchaseEventListeners) listener.onPurchaseFinished(successful, ticketsAvailable)
    }

    @JvmStatic
    fun notifyListenerPurchaseInterrupted() {
        for (listener in sPurchaseEventListeners) listener.onPurchaseInterrupted()
    }

    @JvmStatic
    fun addTicketDownloadEventListener(listener: TickeosLibraryTicketDownloadEventListener?): Boolean {
        return listener != null && sTicketDownloadEventListeners.add(listener)
    }

    @JvmStatic
    fun removeTicketDownloadEventListener(listener: TickeosLibraryTicketDownloadEventListener?): Boolean {
        return listener != null && sTicketDownloadEventListeners.remove(listener)
    }

    @JvmStatic
    val ticketDownloadEventListeners: Iterable<TickeosLibraryTicketDownloadEventListener>
        get() = sTicketDownloadEventListeners

    /**
     * Creates the set lazily on first use. Adding a receiver that is already registered returns
     * false.
     */
    @JvmStatic
    fun addExternalProductReceiver(receiver: ExternalProductReceiver): Boolean {
        if (externalProductReceiverSet == null) {
            externalProductReceiverSet = CopyOnWriteArraySet()
        }
        return externalProductReceiverSet!!.add(receiver)
    }

    @JvmStatic
    fun removeExternalProductReceiver(receiver: ExternalProductReceiver): Boolean {
        // Returns false when no receiver was ever added, because the set does not exist yet.
        val receiverSet = externalProductReceiverSet ?: return false
        return receiverSet.remove(receiver)
    }

    @JvmStatic
    fun getExternalProductReceiverSet(): MutableSet<ExternalProductReceiver> {
        // When no receiver was ever added, returns a new empty set that is not stored, so adding
        // to it registers nothing.
        return externalProductReceiverSet ?: CopyOnWriteArraySet()
    }

    @JvmStatic
    fun addTicketSyncEventListener(listener: TickeosLibraryTicketSyncEventListener2?): Boolean {
        return listener != null && sTicketSyncEvent2Listeners.add(listener)
    }

    @JvmStatic
    fun removeTicketSyncEventListener(listener: TickeosLibraryTicketSyncEventListener2?): Boolean {
        return listener != null && sTicketSyncEvent2Listeners.remove(listener)
    }

    /**
     * These two calls only delegate to XiXoAccessor; no XiXo listener is kept in this object.
     */
    @JvmStatic
    fun addXiXoCheckInStateListener(listener: XiXoCheckInStateListener) {
        XiXoAccessor.addXiXoCheckInStateListener(listener)
    }

    @JvmStatic
    fun removeXiXoCheckInStateListener(listener: XiXoCheckInStateListener) {
        XiXoAccessor.removeXiXoCheckInStateListener(listener)
    }

    /**
     * When a ResourceWorker is running, the request is parked as a one-shot PendingResourceOpen
     * matched by identifier, and it is answered once handleResourceDownloadResult sees that
     * resource loaded. Otherwise ResourceRepositoryWrapper opens the resource straight away.
     * senderIdentifier tags the parked request so removeResourceListenersFromSender can cancel it.
     */
    @JvmStatic
    fun asyncOpenResourceByKey(
        context: Context,
        senderIdentifier: Any?,
        identifier: String,
        listener: ResourceOpenListener
    ) {
        // Required even on the direct path, where the sender is not used.
        if (senderIdentifier == null) {
            throw NullPointerException("sender == null")
        }
        if (ResourceWorker.isRunning(context)) {
            sWaitingResourceListeners.add(object : PendingResourceOpen() {
                override val sender: Any?
                    get() = senderIdentifier

                override fun onResourceChanged(context: Context, resource: Resource, file: File?) {
                    // A loaded resource without a file still answers the listener, with a null
                    // stream.
                    if (file == null) {
                        listener.onOpen(identifier, null)
                        return
                    }
                    try {
                        // use closes the stream after onOpen returns. If the file cannot be
                        // opened, the error is only logged and onOpen is never called for this
                        // request.
                        FileInputStream(file).use { `in` -> listener.onOpen(identifier, `in`) }
                    } catch (e: FileNotFoundException) {
                        LogCat.e(TAG, "FileNotFoundException: " + e.message)
                    } catch (e: IOException) {
                        LogCat.e(TAG, "IOException: " + e.message)
                    }
                }

                override fun isWaitingFor(resource: Resource): Boolean {
                    // Matches only on the identifier string passed by the caller.
                    return identifier == resource.identifier
                }

                // One-shot: handleResourceDownloadResult removes this entry after the first
                // matching load.
                override val isOneshot: Boolean
                    get() = true
            })
        } else {
            val resourceRepositoryWrapper = ResourceRepositoryWrapper(context)
            resourceRepositoryWrapper.openResourceByKeyAsync(listener, identifier)
        }
    }

    /**
     * Removes every parked open whose sender equals the given one. The walk runs from the end so
     * removeAt does not skip entries. Example with list [A, B, A] and sender A: at i=2 the entry
     * is removed, leaving [A, B]; at i=1 B is kept; at i=0 A is removed, leaving [B].
     */
    @JvmStatic
    fun removeResourceListenersFromSender(sender: Any?) {
        if (sender == null) {
            throw NullPointerException("sender == null")
        }

        var i = sWaitingResourceListeners.size - 1
        while (i >= 0) {
            if (sender == sWaitingResourceListeners.get(i).sender) {
                sWaitingResourceListeners.removeAt(i)
            }
            i--
        }
    }

    @JvmStatic
    fun syncManifest(context: Context, silent: Boolean, force: Boolean): Boolean {
        init(context)
        // The language code of the app's resources is passed to the worker.
        val languageISO = ResourceUtils.getAppLanguageISO(context.resources).toString()
        // scheduleWork may return null. In that case no observer is attached and syncManifest
        // returns false.
        val request = ManifestSyncWorker.scheduleWork(context, force, languageISO)
        if (request != null) {
            // silent only suppresses the error dialog; listeners are still told about success or
            // failure.
            attachSyncManifestObserver(context, request.id, silent)
        }
        return request != null
    }

    @JvmStatic
    fun syncTickets(context: Context, downloadTemplates: Boolean, silent: Boolean, force: Boolean): Boolean {
        init(context)
        // A null request means nothing was scheduled, so no observer is attached and the method
        // returns false.
        val request = TicketSyncWorker.scheduleWork(context, force)
        if (request != null) {
            // downloadTemplates decides whether the observer schedules a template download when
            // meta download stops or a sync reports changes.
            attachSyncObserver(context, request.id, downloadTemplates, silent)
        }

        return request != null
    }

    @JvmStatic
    fun downloadTicketTemplates(context: Context, ticketTemplates: List<String>): Boolean {
        init(context)
        // Returns only whether work was scheduled. No observer is attached, so completion is not
        // reported through this object.
        val request = TicketDownloadWorker.scheduleWork(context, ticketTemplates)
        return request != null
    }

    @JvmStatic
    fun downloadTicketTemplates(context: Context): Boolean {
        init(context)
        return downloadTicketTemplates(context, ArrayList<String>())
    }

    @JvmStatic
    fun hasSyncedTickets(): Boolean {
        return sHasSyncedTickets
    }

    @JvmStatic
    fun hasSyncedManifest(): Boolean {
        return sHasSyncedManifest
    }

    /**
     * Each customer storage method fetches this repository from the main component on every call.
     */
    private fun getStorageRepositoryWrapper(context: Context): StorageRepositoryWrapper {
        return MainComponentLocator.getMainComponent(context).customerStorage
    }

    /**
     * Watches the manifest work until it finishes. While the work is RUNNING, a progress value
     * equal to RESULT_RESOURCE_SERVICE_STARTED also starts watching the resource worker, whose id
     * comes from "ResourceServiceUUID". The default -10 is used when the progress has no
     * "WorkerProgress" key.
     */
    private fun attachSyncManifestObserver(context: Context, workId: UUID, silent: Boolean) {
        val workManager = WorkManager.getInstance(context)
        workManager.getWorkInfoByIdLiveData(workId).observeUntilFinished { workInfo: WorkInfo? ->
            if (workInfo != null) {
                when (workInfo.state) {
                    WorkInfo.State.RUNNING -> {
                        val progress = workInfo.progress
                        val progressType = progress.getInt("WorkerProgress", -10)
                        if (progressType == ManifestSyncWorker.RESULT_RESOURCE_SERVICE_STARTED) {
                            attachResourceDownloadObserver(
                                context,
                                UUID.fromString(progress.getString("ResourceServiceUUID"))
                            )
                        }
                    }

                    WorkInfo.State.SUCCEEDED -> {
                        for (listener in sProductSyncEventListeners) {
                            // Listeners are told first, and only then does hasSyncedManifest
                            // become true. A listener that reads the flag inside
                            // onProductSyncFinished therefore sees the old value.
                            listener.onProductSyncFinished()
                        }
                        sHasSyncedManifest = true
                    }

                    WorkInfo.State.FAILED -> {
                        val outputData = workInfo.outputData
                        val status = HttpResponseStatus.fromJson(outputData.getString("http_response_status"))
                        if (status != null) {
                            // A non-silent failure opens a dialog, which needs context to be a
                            // running Activity, since showCustomErrorDialog casts it.
                            if (!silent) {
                                showCustomErrorDialog(context, status)
                            }
                            for (listener in sProductSyncEventListeners) listener.onProductSyncFailed(
                                status.getStatusCode()
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun attachSyncObserver(
        context: Context,
        workId: UUID,
        downloadTemplates: Boolean,
        silent: Boolean
    ) {
        val workManager = WorkManager.getInstance(context)
        // Every state change goes to handleSyncObserverResult, which keeps downloadTemplates and
        // silent for the whole run.
        val liveDataWorkInfo = workManager.getWorkInfoByIdLiveData(workId)
        liveDataWorkInfo.observeUntilFinished { workInfo: WorkInfo? ->
            handleSyncObserverResult(downloadTemplates, context, silent, workInfo)
        }
    }

    private fun attachResourceDownloadObserver(context: Context, workId: UUID) {
        val workManager = WorkManager.getInstance(context)
        // The resource worker's states go to handleResourceDownloadResult, the same handler that
        // answers parked resource opens.
        val liveDataWorkInfo = workManager.getWorkInfoByIdLiveData(workId)
        liveDataWorkInfo.observeUntilFinished { workInfo: WorkInfo? ->
            handleResourceDownloadResult(context, workInfo)
        }
    }

    /**
     * Observes the work's info forever, like observeForever, until the work has finished: then the
     * observer is removed, so it neither accumulates nor keeps the caller's context.
     */
    private fun <T : WorkInfo?> LiveData<T>.observeUntilFinished(handle: (T) -> Unit) {
        // observeForever must be called on the main thread, so syncManifest, syncTickets and the
        // resource observer must start from there. The observer is removed before handle runs, and
        // the finished state is still delivered once.
        observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                if (value != null && value.state.isFinished) removeObserver(this)
                handle(value)
            }
        })
    }

    /**
     * Claims the given ticket.
     */
    @JvmStatic
    fun claimTicket(context: Context, meta: BaseTicketMeta, callback: ClaimTicketCallback) {
        // The ticket sync listeners are passed along so the use case can notify them about the
        // claim.
        ClaimTicketUseCase.claimTicket(context, meta, callback, sTicketSyncEvent2Listeners)
    }

    /**
     * Contract for parked resource opens: sender identifies the requester for cancellation,
     * isWaitingFor picks the resources it accepts, and isOneshot decides whether it is dropped
     * after its first delivery.
     */
    abstract class PendingResourceOpen {
        abstract val sender: Any?
        abstract fun onResourceChanged(context: Context, resource: Resource, file: File?)

        abstract fun isWaitingFor(resource: Resource): Boolean
        abstract val isOneshot: Boolean
    }

    /**
     * While the work is RUNNING, only progress of type ACTION_FILE_LOADED is handled; it carries
     * the file path and the resource as JSON. Parked opens are answered first, then the general
     * listeners. SUCCEEDED and FAILED become onResourceDownloadFinished with true or false, and
     * every other state is ignored.
     */
    @JvmStatic
    fun handleResourceDownloadResult(context: Context, workInfo: WorkInfo?) {
        if (workInfo == null) {
            return
        }

        when (workInfo.state) {
            WorkInfo.State.RUNNING -> {
                val progress = workInfo.progress
                val progressType = progress.getInt("ProgressType", -1)

                if (progressType == ResourceWorker.ACTION_FILE_LOADED) {
                    val path = progress.getString("RESULT_PATH")

                    // A missing path gives a null file, so parked opens receive a null stream and
                    // listeners receive a null file.
                    val file = if (path == null) null else File(path)
                    val resourceObj = Resource.fromJson(progress.getString("RESULT_RESOURCE"))

                    // Walked backwards so that removing a one-shot entry does not skip the next
                    // one.
                    var i = sWaitingResourceListeners.size - 1
                    while (i >= 0) {
                        val open = sWaitingResourceListeners.get(i)
                        if (open.isWaitingFor(resourceObj)) {
                            open.onResourceChanged(context, resourceObj, file)
                            if (open.isOneshot) {
                                sWaitingResourceListeners.removeAt(i)
                            }
                        }
                        i--
                    }

                    // General listeners hear about every loaded resource, whether or not any
                    // parked open matched it.
                    for (listener in sResourceDownloadListeners) {
                        listener.onResourceDownloaded(resourceObj, file)
                    }
                }
            }

            WorkInfo.State.SUCCEEDED -> {
                for (listener in sResourceDownloadListeners) {
                    listener.onResourceDownloadFinished(true)
                }
            }

            WorkInfo.State.FAILED -> {
                for (listener in sResourceDownloadListeners) {
                    listener.onResourceDownloadFinished(false)
                }
            }

            else -> {}
        }
    }

    /**
     * Public so that other code can feed WorkInfo of a ticket sync into the same handling. RUNNING
     * progress is told apart by "WorkerProgress". SUCCEEDED reads "changed", and FAILED reads the
     * HTTP status from the output data.
     */
    @JvmStatic
    fun handleSyncObserverResult(
        downloadTemplates: Boolean,
        context: Context,
        silent: Boolean,
        workInfo: WorkInfo?
    ) {
        if (workInfo == null) {
            return
        }

        when (workInfo.state) {
            WorkInfo.State.RUNNING -> {
                val progress = workInfo.progress
                val progressType = progress.getInt("WorkerProgress", -10)

                when (progressType) {
                    TicketSyncWorker.RESULT_META_STARTED -> {
                        // The count defaults to 0 when the worker leaves the key out.
                        val ticketCount = progress.getInt(
                            "TicketSyncWorkermeta_count",
                            0
                        )
                        for (listener in sTicketSyncEvent2Listeners) listener.onTicketMetaDownloadStarted(
                            ticketCount
                        )
                    }

                    TicketSyncWorker.RESULT_META_STOPPED -> {
                        LogCat.w(TAG, "onReceiveResult RESULT_META_STOPPED(5)")
                        // Templates are scheduled before the listeners hear that meta download
                        // stopped, so the download is already queued when they react.
                        if (downloadTemplates) {
                            downloadTicketTemplates(context)
                        }
                        for (listener in sTicketSyncEvent2Listeners) listener.onTicketMetaDownloadStopped()
                    }

                    TicketSyncWorker.RESULT_META_DOWNLOAD_FAILED -> {
                        // The id list is read from the raw progress map as a String array. The
                        // worker must put it under this key, because !! throws when it is missing
                        // or of another type.
                        val progressMap = progress.keyValueMap
                        val failedTicketIds = Arrays.asList<String?>(
                            *(progressMap["TicketSyncWorkermeta_ticket_list"] as? Array<String?>)!!
                        )
                        LogCat.w(
                            TAG,
                            "onReceiveResult RESULT_META_DOWNLOAD_FAILED(4) ids=$failedTicketIds"
                        )
                        val errorStatus = HttpResponseStatus.fromJson(
                            progress.getString("http_response_status")
                        )
                        for (listener in sTicketSyncEvent2Listeners) listener.onTicketMetaDownloadFailed(
                            errorStatus,
                            failedTicketIds
                        )
                    }

                    TicketSyncWorker.RESULT_META_DOWNLOAD_FINISHED -> {
                        val progressMap = progress.keyValueMap
                        // Same key and the same requirement as the failure case, here listing the
                        // downloaded ticket ids.
                        val ticketIds = Arrays.asList<String?>(
                            *(progressMap["TicketSyncWorkermeta_ticket_list"] as? Array<String?>)!!
                        )
                        for (listener in sTicketSyncEvent2Listeners) listener.onTicketMetaDownloadFinished(ticketIds)
                    }
                }
            }

            WorkInfo.State.SUCCEEDED -> {
                val output = workInfo.outputData
                // Defaults to false when the worker did not set "changed".
                val isChanged = output.getBoolean("changed", false)
                if (isChanged) {
                    sHasSyncedTickets = true
                    // a worker that ends quickly hands on only its last state, not the RESULT_META_STOPPED progress
                    if (downloadTemplates) downloadTicketTemplates(context)
                }
                // Listeners are told on every successful sync, with isChanged telling them whether
                // anything changed.
                for (listener in sTicketSyncEvent2Listeners) listener.onTicketSyncFinished(isChanged)
            }

            WorkInfo.State.FAILED -> {
                val errorOutput = workInfo.outputData
                // fromJson may give null. The dialog then shows UNKNOWN_ERROR, while listeners
                // receive the null status as it is.
                val errorStatus = HttpResponseStatus.fromJson(
                    errorOutput.getString("http_response_status")
                )
                LogCat.w(TAG, "onReceiveResult RESULT_ERROR(-1) status=$errorStatus")
                if (!silent) {
                    showCustomErrorDialog(context, errorStatus)
                }
                for (listener in sTicketSyncEvent2Listeners) listener.onTicketSyncFailed(errorStatus)
            }

            else -> {}
        }
    }

    /**
     * This and the following XiXo and best-price methods only delegate to XiXoAccessor and keep no
     * state here.
     */
    @JvmStatic
    fun setBestPriceJourneyPlannerIntent(intent: Intent?) {
        XiXoAccessor.setJourneyPlannerIntent(intent)
    }

    @JvmStatic
    fun isXiXoUserCheckedIn(callback: Consumer<Boolean>) {
        XiXoAccessor.isCheckedIn(callback)
    }

    @JvmStatic
    fun createBestPriceDashboardIntent(context: Context, bestPriceConfig: BestPriceParams?): Intent? {
        return XiXoAccessor.createBestPriceDashboardIntent(context, bestPriceConfig)
    }

    @JvmStatic
    fun showBestPriceDashboard(context: Context, bestPriceConfig: BestPriceParams?) {
        XiXoAccessor.startBestPriceDashboard(context, bestPriceConfig)
    }

    @JvmStatic
    fun createXiXoDashboardIntent(context: Context): Intent? {
        return XiXoAccessor.createXiXoDashboardIntent(context)
    }

    @JvmStatic
    fun showXiXoDashboard(context: Context) {
        XiXoAccessor.startXiXoDashboard(context)
    }

    /**
     * INTERNAL.
     */
    @JvmStatic
    fun startJourneyPlannerActivity(activity: TickeosActivity, jpIntent: Intent?): Boolean {
        if (jpIntent == null) {
            return false
        }
        // The copy keeps the stored intent from the settings Bundle unchanged when the backend
        // extra is added.
        val intent = Intent(jpIntent)
        intent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendManager.getActiveBackend().key)
        // Returns true only when startActivity did not throw. A missing target activity is logged
        // and reported as false.
        try {
            activity.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            LogCat.stackTrace(TAG, e)
            return false
        } catch (e: NullPointerException) {
            LogCat.stackTrace(TAG, e)
            return false
        }
    }

    /**
     * INTERNAL.
     */
    @JvmStatic
    fun forwardToFragment(activity: TickeosActivity, data: Bundle, forPhone: Boolean) {
        // For phones a tab action comes first. It defaults to the dashboard when the backend has
        // one and to the ticket list otherwise. Example: forPhone true, no tab action, dashboard
        // feature on, action SHOW_PRODUCT_SCREEN gives startAction for SHOW_DASHBOARD, then for
        // SHOW_PRODUCT_SCREEN. If action is SHOW_DASHBOARD as well, it runs only once. With
        // forPhone false and no action, nothing happens.
        val action = data.getSerializable("de.rendavia.mticket.TickeosLibrary.ACTION") as LibraryAction?
        val primaryAction: LibraryAction
        val backend = BackendManager.getActiveBackend()

        if (forPhone) {
            var tabAction = data.getSerializable("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION") as LibraryAction?
            if (tabAction == null || tabAction == LibraryAction.ENTER_TAB) {
                if (backend.hasFeatureDashboard()) {
                    tabAction = LibraryAction.SHOW_DASHBOARD
                } else {
                    tabAction = LibraryAction.SHOW_TICKET_LIST_SCREEN
                }
            }
            primaryAction = tabAction
            if (primaryAction != action) {
                startAction(activity, data, primaryAction)
            }
        }

        if (action != null) {
            startAction(activity, data, action)
        }
    }

    /**
     * Clears the fragments of the TickeosActivity first, then shows one screen chosen by the
     * action. An action with no branch is logged and falls back to the ticket list.
     */
    private fun startAction(
        activity: TickeosActivity,
        data: Bundle,
        action: LibraryAction
    ) {
        val tickeosFragmentManager = activity.eosFragmentManager
        tickeosFragmentManager.removeFragments()

        when (action) {
            LibraryAction.SHOW_PRODUCT_SCREEN -> {
                val product = data.getParcelable<TickeosLibraryProduct?>("de.rendavia.mticket.TickeosLibrary.PRODUCT")
                val loadCondensedProduct =
                    data.getParcelable<TickeosLibrarySimpleProduct?>("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT")

                // The checks run in order, and the first match wins. Web view preconfiguration
                // overrides all data, then come a favourite id, the "personal_topseller" origin, a
                // rebuy ticket action, a full product, a simple product, and finally an empty
                // ProductFragment.
                if (BackendManager.getActiveBackend().usesWebViewExternalPreconfiguration()) {
                    val url = BackendManager.getActiveBackend()
                        .getWebViewExternalPreconfigurationUrl(activity, product)
                    val title = activity.getString(R.string.eos_ms_headline_product)
                    tickeosFragmentManager.showFragment(
                        BrowserPurchaseFragment(url, title),
                        data,
                        true,
                        "BrowserPurchaseFragment"
                    )
                } else if (data.containsKey(ProductFragment.ARG_FAVOURITE_ID)) {
                    // The id is stored as a Long but truncated to Int for the repository lookup.
                    val favoriteId = data.getLong(ProductFragment.ARG_FAVOURITE_ID).toInt()
                    val favoriteRepositoryWrapper = FavoriteRepositoryWrapperImpl(activity)
                    favoriteRepositoryWrapper.getFavoriteById(favoriteId) { favorite: BaseFavorite? ->
                        openFavoriteAction(activity, favorite)
                    }
                } else if (data.containsKey("origin") && data["origin"] == "personal_topseller") {
                    // A CartProduct is required whenever the origin is "personal_topseller",
                    // because !! throws without one.
                    val cartProduct =
                        data.getParcelable<CartProduct?>(ProductFragment.ARG_CART_PRODUCT)
                    val productRepositoryWrapper = ProductRepositoryWrapperImpl(activity)
                    productRepositoryWrapper.getProductByIdentifier(
                        cartProduct!!.productIdentifier
                    ) { product: BaseProduct? ->
                        handleProductLoadedForCartProduct(
                            cartProduct,
                            activity,
                            product
                        )
                    }
                } else if (data.containsKey(ProductFragment.ARG_TICKET_ACTION) &&
                    data["origin"] == "rebuy_ticket"
                ) {
                    // Requires a TicketAction under ARG_TICKET_ACTION; external actions open
                    // ExternalProductFragment, just as external favorites do.
                    val ticketAction = data.getParcelable<TicketAction>(ProductFragment.ARG_TICKET_ACTION)!!

                    if (ticketAction.isExternal) {
                        val externalProductFragment = ExternalProductFragment()
                        externalProductFragment.setTicketAction(ticketAction as TicketActionExternal)
                        activity.eosFragmentManager.performFragmentTransaction(
                            externalProductFragment,
                            "ExternalProductFragment"
                        )
                    } else {
                        tickeosFragmentManager.showFragment(
                            ProductFragment(ticketAction as TicketActionInternal?),
                            data,
                            true,
                            "ProductFragment"
                        )
                    }
                } else if (product != null) {
                    tickeosFragmentManager.showFragment(
                        ProductFragment(product),
                        data,
                        true,
                        "ProductFragment"
                    )
                } else if (loadCondensedProduct != null) {
                    tickeosFragmentManager.showFragment(
                        ProductFragment(loadCondensedProduct),
                        data,
                        true,
                        "ProductFragment"
                    )
                } else {
                    tickeosFragmentManager.showFragment(
                        ProductFragment(),
                        data,
                        true,
                        "ProductFragment"
                    )
                }
            }

            LibraryAction.SHOW_INFO_SCREEN -> tickeosFragmentManager.showFragment(
                InfoOptionFragment(),
                data,
                true,
                "BaseOptionFragment"
            )

            LibraryAction.SHOW_LOGIN_SCREEN -> {
                val bundle = Bundle()
                bundle.putString("LOGIN_TYPE_BUNDLE_KEY", LoginType.LOGIN.name)
                // The fragment result is set before LoginFragment is shown. The fragment manager
                // keeps a result until a listener registers, so the fragment reads the LOGIN type
                // as soon as it listens.
                tickeosFragmentManager.getFragmentManager().setFragmentResult(
                    "LOGIN_TYPE_REQUEST_KEY",
                    bundle
                )
                tickeosFragmentManager.showFragment(
                    LoginFragment(),
                    data,
                    true,
                    "LoginFragment"
                )
            }

            LibraryAction.SHOW_TCONNECTBROWSER_SCREEN -> {
                // Reads the servers on the calling thread and uses only the first one. With none,
                // an error dialog is shown instead.
                val servers = MainComponentLocator.getMainComponent(activity)
                    .tConnectRepository.allBlocking
                if (servers.size > 0) {
                    val tConnectTitle = activity.getString(R.string.eos_ms_headline_login)
                    tickeosFragmentManager.showFragment(
                        TConnectBrowserFragment(servers[0], tConnectTitle),
                        data,
                        true,
                        "TConnectBrowserFragment"
                    )
                } else {
                    showCustomErrorDialog(
                        activity, activity.getString(R.string.eos_ms_error_no_login_method_available))
                }
            }

            LibraryAction.SHOW_PERSONAL_DATA_SCREEN -> tickeosFragmentManager.showFragment(
                CustomerDataFragment(),
                data,
                true,
                "CustomerDataFragment"
            )

            LibraryAction.SHOW_PAYMENT_METHODS_SCREEN -> tickeosFragmentManager.showFragment(
                PaymentListFragment(true),
                data,
                true,
                "PaymentListFragment"
            )

            LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN -> tickeosFragmentManager.showFragment(
                CustomerLoginCredentialsFragment(),
                data,
                true,
                "CustomerLoginCredentialsFragment"
            )

            // The product list is chosen in order: the backend's web view list, then a pager when
            // favorites are enabled, then the plain list.
            LibraryAction.SHOW_PRODCUT_LIST_SCREEN -> if (BackendManager.getActiveBackend()
                    .usesWebViewProductList()
            ) {
                val url =
                    BackendManager.getActiveBackend().getWebViewProductListUrl(activity)
                val title = activity.getString(R.string.eos_ms_headline_product)
                tickeosFragmentManager.showFragment(
                    BrowserPurchaseFragment(url, title),
                    data,
                    true,
                    "BrowserPurchaseFragment"
                )
            } else if (BackendManager.getActiveBackend().hasFeatureFavorites()) {
                tickeosFragmentManager.showFragment(
                    ProductListPagerFragment(),
                    data,
                    true,
                    "ProductListPagerFragment"
                )
            } else {
                tickeosFragmentManager.showFragment(
                    ProductListFragment(),
                    data,
                    true,
                    "ProductListFragment"
                )
            }

            LibraryAction.SHOW_TICKET_LIST_SCREEN -> tickeosFragmentManager.showFragment(
                TicketListPagerFragment(),
                data,
                true,
                "TicketListPagerFragment"
            )

            LibraryAction.SHOW_REQUEST_RECEIPT -> tickeosFragmentManager.showFragment(
                ReceiptFragment(),
                data,
                true,
                "ReceiptFragment"
            )

            LibraryAction.SHOW_DASHBOARD -> tickeosFragmentManager.showFragment(
                DashboardFragment(),
                data,
                true,
                "DashboardFragment"
            )

            LibraryAction.SHOW_SEASON_TICKET_MANAGEMENT_SCREEN -> tickeosFragmentManager.showFragment(
                SeasonTicketManagementFragment(),
                data,
                true,
                "SeasonTicketManagementFragment"
            )

            else -> {
                LogCat.e(TAG, "forwardToFragment: unknown action: $action")
                tickeosFragmentManager.showFragment(
                    TicketListPagerFragment(),
                    data,
                    true,
                    "TicketListPagerFragment"
                )
            }
        }
    }

    /**
     * Called when the favorite's product lookup completes. A missing product is only logged, and
     * no screen opens.
     */
    @JvmStatic
    fun handleFavoriteProductLoaded(
        favorite: BaseFavorite?,
        activity: TickeosActivity,
        product: BaseProduct?
    ) {
        if (product != null) {
            ProductClickedHandler.onProductClicked(
                product,
                favorite,
                null,
                activity,
                ""
            )
        } else {
            LogCat.e(TAG, "No product with matching identifier found")
        }
    }

    /**
     * The cart product counterpart of handleFavoriteProductLoaded: the cart product goes to the
     * click handler in place of the favorite.
     */
    private fun handleProductLoadedForCartProduct(
        cartProduct: CartProduct,
        activity: TickeosActivity,
        product: BaseProduct?
    ) {
        if (product != null) {
            ProductClickedHandler.onProductClicked(
                product,
                null,
                cartProduct,
                activity,
                ""
            )
        } else {
            LogCat.e(TAG, "No product with matching identifier in database")
        }
    }

    @JvmStatic
    fun showScreen(activity: Activity, data: Bundle, useWebViewLogin: Boolean): Int {
        val resultCode: Int
        // Writes "timetable" into the caller's bundle, which replaces any origin already set
        // there.
        data.putString("origin", "timetable")

        // Inside a TickeosActivity the screen is shown in place, without the phone tab action.
        if (activity is TickeosActivity) {
            forwardToFragment(activity, data, false)
            resultCode = 0
        } else {
            val libIntent = Intent(activity, TickeosActivity::class.java)
            libIntent.putExtra("de.rendavia.mticket.TickeosLibrary.DATA", data)
            // EXTRA_NO_BACK_LISTENER is added only when the web view login is not requested.
            if (!useWebViewLogin) {
                libIntent.putExtra(TickeosActivity.EXTRA_NO_BACK_LISTENER, true)
            }
            // The same request code is used by both login screens, so a result for LIBRARY_REQUEST_CODE doesn't
            // say which of the three launches produced it. 0 means the screen was shown in the
            // current TickeosActivity and no result will follow.
            resultCode = TickeosLibrary.LIBRARY_REQUEST_CODE
            activity.startActivityForResult(libIntent, resultCode)
        }

        return resultCode
    }

    @JvmStatic
    fun showLoginScreen(activity: Activity, removeLoginOnBackPress: Boolean): Int {
        // Throws IllegalStateException when a user is logged in, because isUserLoggedIn also runs
        // init first. Backends with native login get the native screen, all others the web view
        // screen.
        if (isUserLoggedIn(activity)) {
            throw IllegalStateException("User is already logged in! Please call TickeosLibrary.logoutCurrentUser(Context) first")
        }

        val backend = BackendManager.getActiveBackend()
        return if (backend.hasFeatureNativeLogin()) {
            showNativeLoginScreen(activity, removeLoginOnBackPress)
        } else {
            showWebViewLoginScreen(activity, removeLoginOnBackPress)
        }
    }

    private fun showNativeLoginScreen(activity: Activity, removeLoginOnBackPress: Boolean): Int {
        val builder = TickeosIntentBuilder()
        // The root action is set only when removeLoginOnBackPress is true, and then it names the
        // login screen itself.
        if (removeLoginOnBackPress) {
            builder.rootAction(LibraryAction.SHOW_LOGIN_SCREEN)
        }
        val libIntent = builder.showLogin().create(activity)
        activity.startActivityForResult(libIntent, TickeosLibrary.LIBRARY_REQUEST_CODE)
        return TickeosLibrary.LIBRARY_REQUEST_CODE
    }

    private fun showWebViewLoginScreen(activity: Activity, removeLoginOnBackPress: Boolean): Int {
        val backend = BackendManager.getActiveBackend()
        // Throws MissingLicenseException unless the backend has no native login and does have
        // hasFeatureTickeosConnect.
        if (backend.hasFeatureNativeLogin()) {
            throw MissingLicenseException("Native Login")
        } else if (!backend.hasFeatureTickeosConnect()) {
            throw MissingLicenseException("Tickeos Connect")
        }

        val builder = TickeosIntentBuilder()
        if (removeLoginOnBackPress) {
            builder.rootAction(LibraryAction.SHOW_TCONNECTBROWSER_SCREEN)
        }
        val libIntent = builder.showWebViewLogin().create(activity)
        activity.startActivityForResult(libIntent, TickeosLibrary.LIBRARY_REQUEST_CODE)
        return TickeosLibrary.LIBRARY_REQUEST_CODE
    }

    /**
     * Schedules an update of the products widget overview list.
     */
    @JvmStatic
    fun updateOverviewList(context: Context) {
        // Runs init first, since the widget worker may be the first use of the library in the
        // process.
        init(context)

        Log.i(TAG, "updateOverviewList() start Service: ProductsWidgetUpdateService")
        ProductsWidgetUpdateWorker.scheduleWork(context)
    }

    @JvmStatic
    fun updateBackend(
        context: Context,
        backendKey: String?,
        clientName: String?,
        apiKey: String?
    ) {
        // Unknown keys throw IllegalArgumentException before anything is changed.
        val backend = BackendManager.getBackend(context, backendKey)
        if (backend == null) {
            throw IllegalArgumentException("no such backend: $backendKey")
        }

        // Client name and api key are set on the backend object even when it is not active or init
        // has not run yet.
        backend.setClientName(clientName)
        backend.setAPIKey(apiKey)

        // If the backend which requires a new configuration is the active one,
        // update the configuration.
        if (sInitDone && mobileShopLibrary != null && BackendManager.getActiveBackend().key == backendKey) {
            val networkComponent = MainComponentLocator.getMainComponent(context).networkComponent
            val oldConfiguration = networkComponent.configHolder.config

            // create updated network configuration
            val newAgentConf = updateNetworkConfiguration(backend, context, apiKey!!, oldConfiguration!!)
            networkComponent.configHolder.updateConfig(newAgentConf)
        }
    }

    /**
     * Returns a copy of the given configuration with the backend's user agent configuration and the given api key.
     */
    @JvmStatic
    fun updateNetworkConfiguration(
        backend: Backend,
        context: Context,
        apiKey: String,
        configuration: NetworkConfig
    ): NetworkConfig {
        val userAgentConfiguration = backend.getUserAgentConfiguration(context)
        // copy keeps every other field of the old configuration and replaces only the user agent
        // and the api key.
        return configuration.copy(userAgent = userAgentConfiguration, apiKey = apiKey)
    }

    @JvmStatic
    fun setBackend(context: Context, key: String?) {
        // Creates the library if needed but does not run init.
        if (mobileShopLibrary == null) {
            mobileShopLibrary = MobileShopLibraryFactory.initialize(context)
        }

        // The key is validated before the backend is saved as active.
        if (!BackendManager.isBackendKeyValid(context, key)) {
            throw IllegalArgumentException("Invalid backendKey $key")
        }

        Log.w(TAG, "setBackend $key")
        BackendManager.saveActiveBackend(context.applicationContext, BackendManager.getBackend(context, key))
    }

    @JvmStatic
    fun setExternalTrackerForBackend(context: Context?, backendKey: String?, tracker: TickeosLibraryExternalTracker?) {
        if (context == null) {
            throw IllegalArgumentException("context == null")
        }

        if (backendKey == null) {
            throw IllegalArgumentException("backendKey == null")
        }

        // Tracking is set up before the backend lookup, so it happens even when the checks below
        // throw.
        Tracking.init(context.applicationContext)
        val backend = BackendManager.getBackend(context, backendKey)
        if (backend == null) {
            throw IllegalArgumentException("backend $backendKey not found")
        }

        // Backends without the tracking feature reject a tracker with SecurityException.
        if (!backend.hasFeatureTracking()) {
            throw SecurityException("Feature is disabled")
        }

        Tracking.getDefault().setTrackerForBackend(backendKey, tracker)
    }

    @JvmStatic
    fun setProductListIntent(context: Context, backendKey: String?, intent: Intent?) {
        if (backendKey == null) {
            throw IllegalArgumentException("backendKey == null")
        }

        if (BackendManager.getBackend(context, backendKey) == null) {
            throw IllegalArgumentException("Backend $backendKey does not exist")
        }

        // The intent is accepted only when the backend's own product list feature is off;
        // otherwise the method throws SecurityException.
        if (BackendManager.getBackend(context, backendKey)!!.hasFeatureProductList()) {
            throw SecurityException("Product List Feature is enabled")
        }

        // The key must match getProductListIntent: prefix plus backend key, e.g. backend "abc"
        // gives "de.rendavia.mticket.TickeosLibrary.PRODUCTLIST.abc".
        sSettings.putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + backendKey, intent)
    }

    @JvmStatic
    fun setJourneyPlannerIntent(context: Context, backendKey: String?, intent: Intent?) {
        if (backendKey == null) {
            throw IllegalArgumentException("backendKey == null")
        }

        if (BackendManager.getBackend(context, backendKey) == null) {
            throw IllegalArgumentException("Backend $backendKey does not exist")
        }

        // The intent is stored only when either journey planner feature is on. Otherwise it is
        // dropped without an error, and getJourneyPlannerIntent keeps returning the previous value
        // or null.
        if (BackendManager.getBackend(context, backendKey)!!.hasFeatureJumpToJourneyPlanner() ||
            BackendManager.getBackend(context, backendKey)!!.hasFeatureJourneyPlannerButtonOnDashboard()
        ) {
            sSettings.putParcelable("de.rendavia.mticket.TickeosLibrary.JOURNEYPLANNER." + backendKey, intent)
        }
    }

    @JvmStatic
    fun setTicketListIntent(context: Context, backendKey: String?, intent: Intent?) {
        if (backendKey == null) {
            throw IllegalArgumentException("backendKey == null")
        }

        if (BackendManager.getBackend(context, backendKey) == null) {
            throw IllegalArgumentException("Backend $backendKey does not exist")
        }

        // No feature check applies here; any existing backend may store a ticket list intent.
        sSettings.putParcelable("de.rendavia.mticket.TickeosLibrary.TICKETLIST." + backendKey, intent)
    }

    @JvmStatic
    fun setLocationPickerIntent(context: Context, backendKey: String?, intent: Intent?) {
        if (backendKey == null) {
            throw IllegalArgumentException("backendKey == null")
        }

        if (BackendManager.getBackend(context, backendKey) == null) {
            throw IllegalArgumentException("Backend $backendKey does not exist")
        }

        // Without the custom location picker feature, the method throws SecurityException and
        // stores nothing.
        if (!BackendManager.getBackend(context, backendKey)!!.hasFeatureCustomLocationPicker()) {
            throw SecurityException("Feature is disabled")
        }

        sSettings.putParcelable("de.rendavia.mticket.TickeosLibrary.LOCATIONPICKER." + backendKey, intent)
    }

    /**
     * context must be an Activity. Nothing is shown while it is finishing, and a null status
     * becomes UNKNOWN_ERROR.
     */
    private fun showCustomErrorDialog(context: Context, status: HttpResponseStatus?) {
        if ((context as Activity).isFinishing) {
            return
        }

        val dialog = CustomErrorDialog.build(context, status ?: HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR))
        dialog.show()
    }

    private fun showCustomErrorDialog(context: Context, errorMessage: CharSequence?) {
        if ((context as Activity).isFinishing) {
            return
        }

        // A null message becomes an empty string.
        val dialog = CustomErrorDialog.build(context, errorMessage ?: "")
        dialog.show()
    }

    @JvmStatic
    fun isUserLoggedIn(context: Context): Boolean {
        // Runs init, so this check may be the first call made into the library.
        init(context)

        return MainComponentLocator.getMainComponent(context).session.isRegisteredAndAuthenticated()
    }

    @JvmStatic
    fun isProductPurchasable(
        data: TICKeosMobileShopProductData,
        context: Context,
        callback: ProductPurchasableCallback
    ) {
        // Kept outside the try so the catch can log the product when it was built before the
        // exception.
        var product: TickeosLibraryProduct? = null
        try {
            init(context)
            product = TickeosLibraryProduct(data)
            // Backends with web view preconfiguration report true without matching, and without
            // recording an invocation.
            if (BackendManager.getActiveBackend().usesWebViewExternalPreconfiguration()) {
                callback.isProductPurchasable(true)
                return
            }
            // A val copy lets the lambda capture the product, which the var cannot offer as a
            // smart-cast value.
            val libraryProduct: TickeosLibraryProduct = product
            TickeosLibraryProductMatcherWrapperImpl(context)
                .getBaseProductByProduct(libraryProduct) { result: MatchingResult ->
                    handleProductMatchingResult(callback, context, libraryProduct, data, result)
                }
        } catch (e: RuntimeException) {
            // Any RuntimeException is recorded as a RESULT_EXCEPTION invocation and then rethrown,
            // so the callback is not called.
            val args = InvocationGson.newContextArgs(context)
            if (product != null) {
                args.add("libraryProduct", InvocationGson.getGson().toJsonTree(product, TickeosLibraryProduct::class.java))
            }
            args.add("productData", InvocationGson.newObjectInfo(data))
            insertInvocation(
                context,
                ProductInvocationEvent(
                    InvocationEvent.Kind.KIND_TEST, "purchaseableProduct", args,
                    InvocationEvent.Result.RESULT_EXCEPTION, e
                )
            )
            throw e
        }
    }

    @JvmStatic
    fun isProductPurchasable(
        data: TICKeosMobileShopSimpleProductData,
        context: Context,
        callback: ProductPurchasableCallback
    ) {
        var ident: String? = null
        try {
            init(context)
            // ident is set only after getTMSIdentifier returns, so the catch logs it just when it
            // was read.
            val identifier = data.getTMSIdentifier()
            ident = identifier
            TickeosLibraryProductPresetMatcherWrapperImpl(context)
                .getProductPresetByIdentifier(identifier) { result: PresetMatchingResult ->
                    handlePresetMatchingResult(callback, context, identifier, data, result)
                }
        } catch (e: RuntimeException) {
            val args = InvocationGson.newContextArgs(context)
            if (ident != null) {
                args.add("ident", InvocationGson.getGson().toJsonTree(ident))
            }
            args.add("simpleProductData", InvocationGson.newObjectInfo(data))
            insertInvocation(
                context,
                ProductInvocationEvent(
                    InvocationEvent.Kind.KIND_TEST, "purchaseableProduct", args,
                    InvocationEvent.Result.RESULT_EXCEPTION, e
                )
            )
            throw e
        }
    }

    private fun handleProductMatchingResult(
        callback: ProductPurchasableCallback,
        context: Context,
        product: TickeosLibraryProduct,
        data: TICKeosMobileShopProductData,
        result: MatchingResult
    ) {
        // The callback hears the result before the invocation is recorded. The same order is used
        // for simple products.
        val invocationResult = if (result.isExistingProduct()) InvocationEvent.Result.RESULT_SUCCESS
        else InvocationEvent.Result.RESULT_FAIL
        callback.isProductPurchasable(invocationResult == InvocationEvent.Result.RESULT_SUCCESS)
        val args = InvocationGson.newContextArgs(context)
        args.add("libraryProduct", InvocationGson.getGson().toJsonTree(product, TickeosLibraryProduct::class.java))
        args.add("productData", InvocationGson.newObjectInfo(data))
        insertInvocation(
            context,
            ProductInvocationEvent(InvocationEvent.Kind.KIND_TEST, "purchaseableProduct", args, invocationResult, null)
        )
    }

    private fun handlePresetMatchingResult(
        callback: ProductPurchasableCallback,
        context: Context,
        ident: String?,
        data: TICKeosMobileShopSimpleProductData,
        result: PresetMatchingResult
    ) {
        // valid from the preset match decides both the callback and the recorded result.
        val invocationResult = if (result.valid) InvocationEvent.Result.RESULT_SUCCESS
        else InvocationEvent.Result.RESULT_FAIL
        callback.isProductPurchasable(result.valid)
        val args = InvocationGson.newContextArgs(context)
        args.add("ident", InvocationGson.getGson().toJsonTree(ident))
        args.add("simpleProductData", InvocationGson.newObjectInfo(data))
        insertInvocation(
            context,
            ProductInvocationEvent(InvocationEvent.Kind.KIND_TEST, "purchaseableProduct", args, invocationResult, null)
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getValidPurchasesWithProductDataAsync(
        context: Context,
        callback: GetValidPurchasesWithDataCallback<out TICKeosMobileShopProductData>
    ) {
        // Unchecked cast; the searcher produces purchases with their product data, which a
        // callback for product data takes as well.
        ProductDataReverseSearcher.getValidPurchasesWithProductDataAsync(
            context,
            callback as GetValidPurchasesWithDataCallback<TICKeosMobileShopPurchaseWithProductData>
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getValidPurchasesWithSimpleProductDataAsync(
        context: Context,
        callback: GetValidPurchasesWithSimpleDataCallback<out TICKeosMobileShopSimpleProductData>
    ) {
        // The same unchecked cast as above, for the simple product data variant.
        ProductDataReverseSearcher.getValidPurchasesWithSimpleProductDataAsync(
            context,
            callback as GetValidPurchasesWithSimpleDataCallback<TICKeosMobileShopPurchaseWithSimpleProductData>
        )
    }

    @JvmStatic
    fun requestAccessToken(context: Context, clientId: String, callback: TickeosLibraryAccessTokenCallback) {
        // Fails with NO_USER_LOGGED_IN without sending a request when no user is logged in.
        if (!TickeosLibrary.isUserLoggedIn(context)) {
            callback.onAccessTokenRequestFailed(HttpResponseStatus.NO_USER_LOGGED_IN)
            return
        }
        MainComponentLocator.getMainComponent(context).tConnectClientAuthRequestWrapper.getTConnectClientAuth(clientId, callback)
    }

    @JvmStatic
    fun requestCustomerData(context: Context, callback: CustomerDataRequestCallback) {
        // Checks session.isAuthenticated, not the isRegisteredAndAuthenticated test used by
        // isUserLoggedIn, and does not call init.
        if (!MainComponentLocator.getMainComponent(context).session.isAuthenticated()) {
            callback.onError(HttpResponseStatus(HttpResponseStatus.UNAUTHORIZED))
            return
        }

        MainComponentLocator.getMainComponent(context).customerCurrentRequestWrapper.getCustomerCurrentData(callback)
    }

    /**
     * Get a value from customer storage.
     *
     * @param identifier the identifier from the original `saveIntoCustomerStorage` call
     * @param callback the callback to handle the values
     */
    @JvmStatic
    fun getFromCustomerStorage(
        context: Context,
        name: String,
        identifier: String,
        callback: GetStorageCallback<StorageItem>
    ) {
        val storageRepositoryWrapper = getStorageRepositoryWrapper(context)
        // Looks the item up by storage name and identifier; the result arrives through the
        // callback.
        storageRepositoryWrapper.getStorageItem(name, identifier, callback)
    }

    /**
     * Save a value to the customer storage.
     *
     * @param identifier unique for this value, can be used in `getFromCustomerStorage` call.
     * @param storageName the name under which the data will be stored
     * @param value the actual data to store
     * @param callback callback for save result.
     */
    @JvmStatic
    fun saveIntoCustomerStorage(
        context: Context,
        storageName: String,
        identifier: String,
        value: String,
        callback: SaveStorageCallback<StorageItem>
    ) {
        // Name, key and value are validated before the repository is asked to save anything.
        StorageValidator.validateStorageName(storageName)
        StorageValidator.validateStorageKey(identifier)
        StorageValidator.validateStorageValue(value)

        val storageRepositoryWrapper = getStorageRepositoryWrapper(context)
        storageRepositoryWrapper.save(
            storageName,
            StorageItem(identifier, value),
            callback
        )
    }

    /**
     * Get values from customer storage.
     *
     * @param storageName the data storage name
     * @param callback the callback to handle the values
     */
    @JvmStatic
    fun getFromCustomerStorage(
        context: Context,
        storageName: String,
        callback: GetStorageCallback<Storage>
    ) {
        val storageRepositoryWrapper = getStorageRepositoryWrapper(context)
        storageRepositoryWrapper.getStorage(storageName, callback)
    }

    /**
     * Save multiple values to the customer storage.
     *
     * @param storageName the name under which the data will be stored
     * @param items items that should be saved
     * @param callback callback for save result.
     */
    @JvmStatic
    fun saveIntoCustomerStorage(
        context: Context,
        storageName: String,
        items: MutableMap<String, String>,
        callback: SaveStorageCallback<MutableList<StorageItem>>
    ) {
        StorageValidator.validateStorageName(storageName)

        val itemList: MutableList<StorageItem> = ArrayList()
        // Every pair is validated while the list is built, and the whole list goes to a single
        // save call.
        for ((identifier, value) in items) {
            StorageValidator.validateStorageKey(identifier)
            StorageValidator.validateStorageValue(value)
            itemList.add(StorageItem(identifier, value))
        }

        val storageRepositoryWrapper = getStorageRepositoryWrapper(context)
        storageRepositoryWrapper.save(
            storageName,
            itemList,
            callback
        )
    }

    /**
     * Delete a value from customer storage.
     *
     * @param identifier the identifier from the original `saveIntoCustomerStorage` call
     * @param callback the callback to handle the result
     */
    @JvmStatic
    fun deleteFromCustomerStorage(
        context: Context,
        name: String,
        identifier: String,
        callback: DeleteStorageCallback
    ) {
        val storageRepositoryWrapper = getStorageRepositoryWrapper(context)
        // Only the storage name and identifier come from the caller; the item's value is left
        // empty.
        storageRepositoryWrapper.delete(name, StorageItem(identifier, ""), callback)
    }

    /**
     * Added by init with the application context. Login does nothing, while logout revokes the
     * purchase confirmation and resets the stored confirm-purchase checkbox to false.
     */
    class MyTickeosLibraryLoginEventListener(context: Context) : TickeosLibraryLoginEventListener {
        private val context: Context

        override fun onUserLoggedIn() {
        }

        override fun onUserLoggedOut() {
            MainComponentLocator.getMainComponent(context).session.revokePurchaseConfirmation(true)
            SharedPrefs.saveBoolean(
                context, MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE,
                false
            )
        }

        init {
            this.context = context
        }
    }
}
