package haf

import android.app.Activity
import de.rendavia.mticket.TickeosLibraryExternalTracker
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.peer.storage.GetStorageCallback
import de.talnolor.ticketing.tickeos.MobileShopConnector

/*
 * The planner's side of the ticket shop's callbacks: what the shop connector hands back to the app.
 */

/** An access token of the shop for a client, or its failure. */
interface AccessTokenCallback {
    fun onAccessTokenReceived(clientId: String, token: String)

    fun onAccessTokenFailed(clientId: String)
}

/** The customer's data as JSON, or an error. */
interface CustomerDataCallback {
    fun onCustomerDataJson(json: String)

    fun onError()
}

/** Whether a value was saved into the customer's storage. */
interface SaveIntoStorageCallback {
    fun onSuccess()

    fun onError()
}

/** Whether a value was deleted from the customer's storage. */
interface DeleteFromStorageCallback {
    fun onSuccess()

    fun onError()
}

/** A value of the customer's storage; null where the storage has none under the key. */
fun interface GetFromStorageCallback {
    fun onValue(value: String?)
}

/** Hands the value of a storage item that the shop loaded on to the app. */
class GetFromStorageAdapter(private val callback: GetFromStorageCallback) : GetStorageCallback<StorageItem> {
    override fun onLoaded(item: StorageItem?) {
        callback.onValue(item?.value)
    }
}

/** The app's handler of a product that the shop does not sell itself. */
typealias ExternalProductReceiver = de.rendavia.mticket.buyticket.product.ExternalProductReceiver

/** The one receiver the connector hands the shop: asks the app's receivers in turn until one takes the product. */
class ExternalProductListener(private val connector: MobileShopConnector) : ExternalProductReceiver {
    override fun onProductSelected(activity: Activity, path: String, service: String): Boolean =
        connector.externalProductReceivers.any { it.onProductSelected(activity, path, service) }
}

/** The app's tracking of what is done in the shop. */
interface TrackingListener {
    fun trackPage(name: String)

    fun trackEvent(category: String, action: String)
}

/** The shop's external tracker of a backend, passing its page and button events to the app's tracking. */
class TrackingWrapper(private val listener: TrackingListener) : TickeosLibraryExternalTracker() {
    override fun trackPageEvent(activity: Activity, s: String) = listener.trackPage(s)

    override fun trackButtonEvent(category: String, action: String) = listener.trackEvent(category, action)
}

/** The shop's backend keys that the app's backend setting names (keys separated by commas). */
object BackendKeys {
    @JvmStatic
    fun parse(setting: String): Set<String>? =
        setting.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet().ifEmpty { null }
}
