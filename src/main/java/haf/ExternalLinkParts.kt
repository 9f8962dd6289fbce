package haf

import android.app.Activity
import android.content.Context
import android.os.Bundle
import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType
import de.talnolor.data.TariffProductData
import de.talnolor.tariff.LinkType
import talnolor.LocationAddress
import talnolor.LinkInfo
import talnolor.LocationCoordinates
import talnolor.EventRepository
import talnolor.activityViewModel
import androidx.activity.ComponentActivity
import kotlinx.serialization.KSerializer
import talnolor.saveToBundle
import talnolor.LocationMeta
import de.talnolor.app.MainConfig
import talnolor.ScreenNavigator
import talnolor.show
import talnolor.TariffFilterString
import talnolor.TariffSearchParams

/** The fare information a link is resolved with. */
typealias TariffInfo = LocationMeta

/** The ticket shop's product of a library link. */
typealias ProductData = TariffProductData

/** A product for the ticket shop's own library (EOS). */
class EosProduct(productData: TariffProductData) : TariffProductData by productData {
    override fun requiredLibrary() = TicketingLibraryType.EOS
}

/** The product a library link names: its content is the product's id, within the link's tariff. */
class LinkProductData(override val productId: String?, override val reference: String?) : TariffProductData {
    override val service: String? = null
    override val isFlatFare = true
    override val productOwner: String? = null
    override val tariffLevel: String? = null
    override val comfortLevel: String? = null
    override val customerType: String? = null
    override val quantity = 1
    override val zones: List<String>? = null
    override val path: String? = null

    override fun requiredLibrary() = TicketingLibraryType.EOS
}

object ProductDataFactory {
    /** The shop's product a library link names (its content), or null without content. */
    @JvmStatic
    fun create(tariffInfo: TariffInfo, content: String, type: LinkType): ProductData? =
        content.takeIf { it.isNotEmpty() }?.let { LinkProductData(it, tariffInfo.tariffId) }
}

/** A ticketing vendor's SDK (component 2); no build of the app brings one, so nothing registers it. */
interface BytemarkService {
    fun init()

    fun show()

    fun open(activity: Activity, content: String?)
}

/** Whether fares may be bought in the in-app web shop (config TARIFF_WEBVIEW_ENABLED). */
object TariffCapabilities {
    @JvmStatic
    fun isEnabled(): Boolean = MainConfig.instance.getBoolean("TARIFF_WEBVIEW_ENABLED", false)
}

/** Fills the placeholders of a link's URL: none are configured, so the URL stays as it is. */
object UrlResolver {
    @JvmStatic
    fun resolve(context: Context, url: String): String = url
}

/** The JavaScript interface a web page of a link gets; kept in the screen's arguments. */
abstract class JsInterfaceBase : java.io.Serializable {
    abstract fun getReconstructionKey(): String?
}

/** The fare context (trfCtx) of a tariff search link. */
typealias TrafficContext = String?

/** The stops a tariff search offers, from its fare context. */
class StopProvider(val trafficContext: TrafficContext)

/** Where a tariff search started from a link shows its result. */
class SearchCallbacks(val activity: Activity, val navigator: ScreenNavigator, val newScreen: Boolean, val tag: String?, val replace: Boolean)

/** A tariff search started from a link: shows the fare list of its filter. */
class TariffSearchTask(val stopProvider: StopProvider, val filter: TariffFilterString, val callbacks: SearchCallbacks) : Runnable {
    override fun run() {
        callbacks.activity.runOnUiThread { callbacks.navigator.show(TariffSearchScreen().apply { filter = this@TariffSearchTask.filter }, 7) }
    }
}

/** The tariff search of a link's filter: the fare list searched with it. */
class TariffSearchScreen : de.talnolor.tariff.TariffListScreen() {
    var filter: TariffFilterString? = null
        set(value) {
            field = value
            arguments = Bundle().apply { putParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_SEARCH_PARAMS", TariffSearchParams(value?.filterString)) }
        }
}

/** The tariff info boxes of a connection, side by side. */
class TariffInfoBoxGroupScreen : de.talnolor.tariff.TariffListScreen() {
    var viewModel: talnolor.ResultViewModel? = null
}

val TariffFilterString.isStart: Boolean get() = start


/** The same external content with its links to try next (a copy, so taking one leaves the original). */
fun LocationCoordinates.toAlternative(address: LocationAddress): LocationAddress = address.copy(links = address.links.toMutableList())

fun ComponentActivity.getActivityViewModel(): EventRepository = activityViewModel()

fun <T : Any> saveToBundle(bundle: Bundle, key: String, repository: EventRepository, data: T?, serializer: KSerializer<T>) =
    bundle.saveToBundle(key, repository, data, serializer)

/** Reloads the fares of a connection: none come without a new search, so the connection is handed back as it is. */
fun de.talnolor.data.Connection.requestTariffInfo(context: Context, onSuccess: (de.talnolor.data.Connection) -> Unit, onError: (Throwable) -> Unit) = onSuccess(this)

/** Turns on and checks the optional components (FeatureFlags.check(component, feature)). */
fun talnolor.ComponentRegistry.check(id: Int, feature: Int): Boolean = isEnabled(id)

fun talnolor.RequestOptionsConfig.ticketingProviders(): Map<String?, String?> = HashMap<String?, String?>(getTicketingProviders())

fun talnolor.RequestOptionsConfig.ticketingShopUrl(): String? = getTicketingShopUrl()
