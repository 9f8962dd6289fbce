package talnolor

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tariff.ExternalLink
import de.talnolor.tariff.TariffEntry
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.CustomListView

/**
 * The fares of the station info: its fares and the links to buy outside the planner, with the
 * visibility of their views. Each view shows once its content has arrived.
 */
class TariffViewModel(application: Application) : AndroidViewModel(application) {
    val tariffListLive = MutableLiveData<List<TariffEntry>>()
    val externalContentLive = MutableLiveData<ExternalLink?>()
    val stickyContent = MutableLiveData<ExternalLink?>()
    val tariffVisibility: LiveData<Boolean> = tariffListLive.map { it.isNotEmpty() }
    val locationTariffsVisibility: LiveData<Boolean> = tariffVisibility
    val externalButtonVisibility: LiveData<Boolean> = externalContentLive.map { it != null }
    val stickyButtonVisibility: LiveData<Boolean> = stickyContent.map { it != null }
    val stickyContainerVisibility: LiveData<Boolean> = stickyButtonVisibility
}

/** The station's fares, one row each with the price of its first ticket. */
class GroupedTariffAdapter(private var products: List<TariffEntry>) : RecyclerView.Adapter<TariffListAdapter.Holder>() {
    fun setTariffProducts(products: List<TariffEntry>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TariffListAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_tariff_entry, parent, false))

    override fun onBindViewHolder(holder: TariffListAdapter.Holder, position: Int) {
        val entry = products[position]
        holder.name.text = entry.tariff.name
        holder.price?.text = entry.content.items.firstOrNull()?.price?.let { TariffListAdapter.formatPrice(it, entry.content.items[0].currency) }
    }
}

/** Texts of fares. */
object DisplayUtils {
    /** The fare names of [tariffs], or [default] when there are none. */
    @JvmStatic
    fun getTariffText(context: Context?, key: String, default: String, tariffs: List<TariffEntry>?): String =
        tariffs.orEmpty().mapNotNull { it.tariff.name }.joinToString().ifEmpty { default }
}

/** The lines calling at a station (its products), one row per line of its board. */
open class BaseProductAdapter(protected val context: Context?, protected val listener: Listener?) : ListAdapterBase() {
    /** Told of taps on a line's row. */
    interface Listener

    protected var lines: List<String> = emptyList()

    override fun getItemCount() = lines.size

    override fun getView(parent: CustomListView, position: Int): View =
        TextView(parent.context).apply { text = lines[position] }

    override fun createHeaderView(parent: CustomListView): View? = null
}

class ProductAdapter(context: Context?, listener: Listener?) : BaseProductAdapter(context, listener) {
    fun setStationTable(stationTable: StationTable) {
        lines = stationTable.map { it.journey.product.line ?: it.journey.name }.distinct()
        notifyDataSetChanged()
    }
}

/** The network maps of a location, one row each by title. */
class LocationMapAdapter(val context: Context?, val maps: ArrayList<NetworkMap>) : ListAdapterBase() {
    override fun getItemCount() = maps.size

    override fun getView(parent: CustomListView, position: Int): View =
        TextView(parent.context).apply { text = maps[position].title; isClickable = true }

    override fun createHeaderView(parent: CustomListView): View? = null
}

typealias NetworkMapScreen = NetworkMapFragment

/** Shows a tapped message's text. */
class MessageItemClickListener(private val context: Context?) : CustomListView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View?, listView: CustomListView?) {
        val text = view?.contentDescription ?: return
        AlertDialog.Builder(context ?: return).setMessage(text).setPositiveButton(R.string.haf_ok, null).show()
    }
}

/** The navigation of the main screen: its map overview and the planner's query. */
interface MainNavigationFragment {
    fun showMapOverview()

    fun gotoConnectionQuery(location: Location?)
}

/** Names of tracked events. */
object TrackingAnalyticsQuery {
    object Properties {
        const val TCS_BUTTON_TARIFF = "tcs-button-tariff"
        const val TCS_BUTTON_TARIFF_TYPE = "tcs-button-tariff-type"
    }
}

/** Starts the planner with a request: mode 100 searches its connections, other modes open the planner's query to complete it. */
class ConnectionScreenStarter {
    class Builder {
        var request: TripRequest? = null
        private var mode = 100

        fun setMode(mode: Int) {
            this.mode = mode
        }

        fun start(navigation: ViewNavigation) {
            val request = request ?: return
            ConnectionRequestHolder.setRequest(request)
            if (mode == 100) {
                navigation.showView(ConnectionOverviewScreen().apply {
                    arguments = ConnectionOverviewScreen.Arguments.createArguments(request, false, false, null, false, true)
                }, null, 7)
            } else {
                navigation.showView(ConnectionRequestScreen(), null, 7)
            }
        }
    }
}
