package talnolor

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import de.talnolor.data.Connection
import de.talnolor.ui.view.CustomListView

/**
 * Adapter to show the list of messages and the elements of MultiMessages nested inside the dataholder
 * as views.
 *
 * @param holder Provider of messages
 * @param clickable Determines whether messages (depending on their icon type) are clickable
 * @param filter A filter to apply to the messages
 * @param context the context to bind the message views to and to use MessageViewBuilder
 */
class ViewListAdapter(
    private val context: Context,
    var connection: Connection?,
    private val location: Location?,
    private val lookup: Context2?,
    private val filter: ListFilter,
    var holder: Connection2?,
    private val clickable: Boolean
) : ListAdapterBase() {
    /**
     * Creates a ViewListAdapter which is clickable
     */
    constructor(context: Context, lookup: Context2?, holder: Connection2?) : this(context, lookup, holder, true)

    /**
     * Creates a ViewListAdapter with a given clickable state
     */
    constructor(context: Context, lookup: Context2?, holder: Connection2?, clickable: Boolean) : this(context, lookup, holder, clickable, ListFilter(lookup))

    /**
     * Creates a ViewListAdapter, which applies a filter to the returned messages
     */
    constructor(context: Context, lookup: Context2?, holder: Connection2?, clickable: Boolean, filter: ListFilter) : this(context, null, null, lookup, filter, holder, clickable)

    /**
     * Keeps the given connection, but its messages are never clickable.
     */
    constructor(context: Context, connection: Connection?, lookup: Context2?, messageHolder: Connection2) : this(context, connection, null, lookup, ListFilter(lookup), messageHolder, false)

    /**
     * One view per message that has an icon; messages whose icon lookup returns null get no view.
     */
    private val views = mutableListOf<View>()
    private var items: MutableList<HafMessage> = mutableListOf()

    /**
     * Declared after views and items so both are initialised before loadItems runs.
     */
    init {
        loadItems()
    }

    @Synchronized
    public override fun getItemCount(): Int {
        return views.size
    }

    override fun createHeaderView(parent: CustomListView): View? {
        return null
    }

    public override fun getView(parent: CustomListView, i: Int): View {
        return views[i]
    }

    /**
     * Regenerate views from messages
     */
    private fun updateViews() {
        views.clear()

        // Without a lookup or holder, views stays empty.
        val iconLookup = lookup ?: return

        // In case the DataHolder was not retrieved
        holder ?: return

        val builder = MessageViewBuilder(context, clickable)
        for (msg in items) {
            // Get icon corresponding to this message
            val msgImage = iconLookup.getIcon(msg.text) ?: continue
            val view = builder.bindMessageView(msg, msgImage, connection, location)
            // Needs the adapter to be clickable and either icon type 4 or a multi message.
            view.isClickable = clickable && (msgImage.type == MessageTag.Type.LONG || msg is MultiMessagePresenter)
            views.add(view)
        }
    }

    /**
     * Regenerate messages from dataholder
     */
    @Synchronized
    fun loadItems() {
        // Replaces items with the filter's list; removeIf below changes that same list in place.
        items = filter.getMessages(holder)
        // Messages reporting isEmpty are dropped before any view is built.
        items.removeIf { it.isEmpty() }

        updateViews()
    }

    /**
     * Returns a text containing the content description of each view in this adapter, suitable to
     * be used as accessibility text combining all messages.
     */
    fun buildAccessibilityText(): SpannableStringBuilder {
        val sb = SpannableStringBuilder()

        // Views without a content description are skipped, and each added entry ends with a
        // newline.
        for (view in views) {
            if (view.contentDescription != null) {
                sb.append(view.contentDescription)
                    .append('\n')
            }
        }

        return sb
    }

    /**
     * Wrapper to be used for providing messages to the [ViewListAdapter], as well as filtering them.
     */
    interface MessageSource {
        fun getMessages(holder: Connection2?): ArrayList<HafMessage>
    }

    fun setHolder2(newHolder: Connection2?) {
        // A holder that is not a Connection leaves the previous connection in place.
        if (newHolder is Connection) {
            connection = newHolder
        }

        // Same lock as the @Synchronized methods; the nested loadItems call re-enters it.
        synchronized(this@ViewListAdapter) {
            holder = newHolder

            loadItems()
        }
    }
}
