/*
 * Feeds a RecyclerView of trip connections from a flat row list built from three inputs: the
 * connection list, the root node's expanded flag, and the load states of earlier and later
 * connections. setRoot, setConnections and the observer and handler classes below all change these
 * inputs, and each change goes through update, which rebuilds the rows and redraws the list. Item
 * rows show times, duration, changes and lines, and a tap opens the details. The earlier and later
 * rows ask the view model to load more. Group toggles are recorded in GroupStateStore.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.JourneySection

/**
 * The rows of the connection overview as a tree: a group's header (earlier connections), its
 * connections and its footer (later connections); sub-groups add their own nodes.
 */
class ConnectionListBuilder(
    val context: Context,
    val viewModel: ConnectionOverviewViewModel,
    val lifecycleOwner: LifecycleOwner,
    private val abo: Boolean,
    private val clickCallback: ConnectionClickCallback,
    private val groupCallback: ConnectionGroupCallback,
) : RecyclerView.Adapter<ConnectionListBuilder.Holder>() {

    /** A node of the tree: a group, a sub-group, or the header or footer of a group. */
    open class Node(val id: String) {
        /**
         * Written by GroupStateObserver, which treats a null state as open.
         */
        var expanded = false
            private set
        val children = mutableListOf<Node>()

        fun setExpanded(expanded: Boolean) {
            this.expanded = expanded
        }

        fun addChild(node: Node) {
            children += node
        }
    }

    class GroupNode(id: String) : Node(id)

    class ChildNode(val child: GroupChild) : Node(child.id)

    class FooterNode(id: String) : Node(id)

    val nodes = mutableListOf<Node>()
    var headerNode: Node? = null
    var footerNode: Node? = null
    var currentGroupNode: Node? = null
    val groupObservers = HashMap<String, Observer<Boolean?>>()
    var connectionsObserver: Observer<List<Connection>?>? = null

    private var root: Node? = null
    private var connections: List<Connection> = emptyList()
    var earlierState = LoadState.UNAVAILABLE
    var laterState = LoadState.UNAVAILABLE

    private sealed class Row {
        object Earlier : Row()
        class Item(val index: Int, val connection: Connection) : Row()
        object Later : Row()
    }

    private var rows: List<Row> = emptyList()

    fun setRoot(node: Node) {
        root = node
        update()
    }

    fun setConnections(list: List<Connection>) {
        connections = list
        update()
    }

    /** Builds the rows again from the tree, the connections and the load states. */
    fun update() {
        // A missing root counts as shown. Because expanded starts false, a root set without
        // setExpanded(true) hides every connection row.
        val shown = root?.expanded != false
        // Rows run in the order earlier, items, later, and the outer rows appear in every state
        // except UNAVAILABLE. Example: three connections with earlier AVAILABLE and later
        // UNAVAILABLE give Earlier, Item 0, Item 1, Item 2, so adapter position 1 holds connection
        // index 0.
        rows = buildList {
            if (earlierState != LoadState.UNAVAILABLE) add(Row.Earlier)
            if (shown) connections.forEachIndexed { i, connection -> add(Row.Item(i, connection)) }
            if (laterState != LoadState.UNAVAILABLE) add(Row.Later)
        }
        // Every change redraws all rows, since the old and new row lists are not compared.
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Type 0 selects the item layout in onCreateViewHolder, and type 1 selects the layout shared
     * by the earlier and later rows.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is Row.Item) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context).inflate(if (viewType == 0) R.layout.haf_view_connection_item else R.layout.haf_view_connection_more, parent, false)
    )

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        when (val row = rows[position]) {
            is Row.Item -> {
                val connection = row.connection
                val departure = connection.getDeparture()
                val arrival = connection.getArrival()
                // A missing stop time gives an empty string, and hours 7 with minutes 5 give
                // 07:05.
                fun hhmm(time: StopTime?) = time?.time?.let { "%02d:%02d".format(it.hours, it.minutes) }.orEmpty()
                view.findViewById<TextView>(R.id.text_connection_times).text =
                    "${hhmm(departure.departureTime)} – ${hhmm(arrival.arrivalTime)}"
                // Changes are the journey sections minus one, so three journey sections make two
                // changes. A connection with no journey section would give minus one, which is
                // held at zero.
                val changes = (connection.sections.count { it is JourneySection } - 1).coerceAtLeast(0)
                // The duration is cut to whole minutes, so 5430 seconds gives 90, and a null
                // duration shows as 0.
                view.findViewById<TextView>(R.id.text_connection_info).text = context.getString(
                    R.string.haf_connection_info, (connection.getDurationInSeconds() ?: 0) / 60,
                    context.resources.getQuantityString(R.plurals.haf_connection_changes, changes, changes))
                view.findViewById<TextView>(R.id.text_connection_products).text =
                    connection.sections.filterIsInstance<JourneySection>().joinToString(" › ") { it.name }
                // Passes the index in the connection list, not the adapter position, which the
                // earlier row shifts by one.
                view.setOnClickListener { clickCallback.onConnectionClick(row.index, connection) }
            }
            // Taps load with userTriggered true, and the view model ignores a load while another
            // one is running.
            Row.Earlier -> bindMore(view, R.string.haf_connections_earlier, earlierState) { viewModel.load(LoadMode.EARLIER, true) }
            Row.Later -> bindMore(view, R.string.haf_connections_later, laterState) { viewModel.load(LoadMode.LATER, true) }
        }
    }

    private fun bindMore(view: View, text: Int, state: LoadState, load: () -> Unit) {
        // An ERROR state swaps the label for the error text, so the same tap retries the load.
        view.findViewById<TextView>(R.id.text_connections_more).setText(if (state == LoadState.ERROR) R.string.haf_connections_more_error else text)
        // While loading, the row is disabled and takes no taps.
        view.isEnabled = state != LoadState.LOADING
        view.setOnClickListener { load() }
    }
}

/** A tapped connection shows its details. */
class ConnectionClickCallback(private val screen: ConnectionOverviewScreen) {
    fun onConnectionClick(index: Int, connection: Connection) {
        // Without request params the tap does nothing, since the details screen also needs the
        // request.
        val request = screen.viewModel.requestParams.value ?: return
        screen.getViewNavigation()?.showView(ConnectionDetailsScreen.newInstance(connection, request), null, 7)
    }
}

/** A group opened or closed. */
class ConnectionGroupCallback(private val screen: ConnectionOverviewScreen) {
    /**
     * Stores the open flag under the group's id; no view is touched here.
     */
    fun onGroupToggled(id: String, open: Boolean) = de.talnolor.app.GroupStateStore.getInstance().setOpened(id, open)
}

/** The earlier row follows the load state of earlier connections. */
class HeaderStateHandler(private val adapter: ConnectionListBuilder) : (LoadState?) -> Unit {
    override fun invoke(value: LoadState?) {
        // A null state counts as UNAVAILABLE, which drops the earlier row on update.
        adapter.earlierState = value ?: LoadState.UNAVAILABLE
        adapter.update()
    }
}

/** The later row follows the load state of later connections. */
class FooterStateHandler(private val adapter: ConnectionListBuilder) : (LoadState?) -> Unit {
    override fun invoke(value: LoadState?) {
        adapter.laterState = value ?: LoadState.UNAVAILABLE
        adapter.update()
    }
}

/** A group's node follows whether the group is open. */
class GroupStateObserver(private val kind: Int, private val adapter: ConnectionListBuilder, private val id: String) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        // A null value counts as open. An id with no matching node changes nothing, but the rows
        // are still rebuilt.
        adapter.nodes.firstOrNull { it.id == id }?.setExpanded(value != false)
        adapter.update()
    }
}

/** The connections of the group shown. */
class GroupConnectionsObserver(private val kind: Int, private val adapter: ConnectionListBuilder) : Observer<List<Connection>?> {
    /**
     * A null list becomes empty and clears the item rows.
     */
    override fun onChanged(value: List<Connection>?) = adapter.setConnections(value.orEmpty())
}
