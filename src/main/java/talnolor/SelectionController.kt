package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

/**
 * One item of a [SelectionAdapter]: its [source] object, the lines it shows, the number of new
 * messages and whether it is the selected one; its section's listener runs the item's actions.
 */
class SelectableItem(
    val source: Any,
    val section: SelectionController<*>,
    val title: CharSequence?,
    val subtitle: CharSequence?,
    val newCount: Int = 0,
) {
    var selected: Boolean = false
}

/**
 * A section of a selectable list: a header, an add button running [addAction], and the items set
 * with [setItems]. At most one item of a section is selected; selecting one activates the section.
 */
class SelectionController<T : Any>(
    val header: String,
    val addText: String,
    val addAction: Runnable?,
    val listener: Listener,
    val index: Int,
) {
    interface Listener {
        fun onAdd()
        fun onItemsLoaded(subscriptions: ArrayList<SelectableItem>)
        fun onSelectionCleared()
        fun onSectionActivated(section: SelectionController<*>)
        fun onResubscribe(subscription: Any)
        fun onOpen(subscription: Any)
        fun onShow(subscription: Any)
        fun onEdit(subscription: Any)
        fun onDelete(subscription: Any)
    }

    var items: List<SelectableItem> = emptyList()
        private set

    /** Shows [sources] as this section's items, each described by [describe] (title, subtitle, new messages). */
    fun setItems(sources: List<T>?, describe: (T) -> Triple<CharSequence?, CharSequence?, Int>) {
        val selected = items.firstOrNull { it.selected }?.source
        items = sources.orEmpty().map { source ->
            val (title, subtitle, count) = describe(source)
            SelectableItem(source, this, title, subtitle, count).also { it.selected = source == selected }
        }
        listener.onItemsLoaded(ArrayList(items))
    }

    fun select(item: SelectableItem) {
        items.forEach { it.selected = it === item }
        listener.onSectionActivated(this)
    }

    fun clear() {
        if (items.any { it.selected }) {
            items.forEach { it.selected = false }
            listener.onSelectionCleared()
        }
    }
}

/** Sections and what keeps track of the ones with a selection. */
class SectionModel {
    interface Callback {
        fun onChanged()
    }

    class SelectionTracker {
        val sections: MutableList<SelectionController<*>> = ArrayList()
        private val callbacks = ArrayList<Callback>()

        fun addSection(section: SelectionController<*>, position: Int, callback: Callback) {
            if (section !in sections) sections.add(position.coerceAtMost(sections.size), section)
            if (callback !in callbacks) callbacks.add(callback)
            notifyChanged()
        }

        fun addCallback(callback: Callback) = callbacks.add(callback)

        fun notifyChanged() = callbacks.forEach { it.onChanged() }
    }
}

/** Does nothing when a selection changes. */
class EmptySelectionCallback : SectionModel.Callback {
    override fun onChanged() {}
}

/** The list a [SelectionAdapter] fills. */
class RecyclerViewHolder(val list: RecyclerView)

/**
 * Shows the items of the sections its items were added from, section by section (by index), each
 * section under its header with its add button; the selected item shows its actions.
 */
class SelectionAdapter(private val holder: RecyclerViewHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionModel.Callback {
    private val sections = sortedSetOf<SelectionController<*>>(compareBy { it.index })
    private val rows get() = sections.flatMap { it.items }

    /** Shows [item]'s section; the section shows the items it holds now. */
    fun add(item: SelectableItem) {
        sections.add(item.section)
        notifyDataSetChanged()
    }

    fun attach(tracker: SectionModel.SelectionTracker) = tracker.addCallback(this)

    override fun onChanged() = notifyDataSetChanged()

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_push_subscription_item, parent, false)) {}

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val rows = rows
        val item = rows[position]
        val view = viewHolder.itemView
        val section = item.section
        view.findViewById<View>(R.id.push_item_header).visibility =
            if (position == 0 || rows[position - 1].section !== section) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.text_push_item_header).text = section.header
        view.findViewById<Button>(R.id.btn_push_item_add).apply {
            text = section.addText
            setOnClickListener { section.addAction?.run() ?: section.listener.onAdd() }
        }
        view.findViewById<TextView>(R.id.text_push_item_title).text = item.title
        view.findViewById<TextView>(R.id.text_push_item_subtitle).text = item.subtitle
        view.findViewById<TextView>(R.id.text_push_item_count).apply {
            text = item.newCount.toString()
            visibility = if (item.newCount > 0) View.VISIBLE else View.GONE
        }
        view.findViewById<View>(R.id.push_item_actions).visibility = if (item.selected) View.VISIBLE else View.GONE
        (view.findViewById<View>(R.id.text_push_item_title).parent as View).setOnClickListener {
            if (item.selected) section.clear() else section.select(item)
            notifyDataSetChanged()
        }
        view.findViewById<Button>(R.id.btn_push_item_messages).setOnClickListener { section.listener.onShow(item.source) }
        view.findViewById<Button>(R.id.btn_push_item_edit).setOnClickListener { section.listener.onEdit(item.source) }
        view.findViewById<Button>(R.id.btn_push_item_delete).setOnClickListener { section.listener.onDelete(item.source) }
    }
}
