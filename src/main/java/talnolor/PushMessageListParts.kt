/*
 * Connects the message-list screen to its data. A LiveData of events feeds MessageListAdapter. A
 * LiveData of the subscription sets the fragment's AboNavigator. The details and alternatives
 * buttons then act through that navigator, and do nothing while it is null. PushStateRefresher
 * posts an event with an empty id on PushEvents.changed.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.PushAbo
import de.talnolor.data.PushEvent
import de.talnolor.ui.view.OptionDescriptionView
import java.text.DateFormat
import java.util.Date

/*
 * The parts of the message list of a subscription (PushMessageListFragment).
 */

/** The messages, newest first: text and time, new ones in bold. */
class MessageListAdapter(private val callback: MessageClickCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface MessageClickCallback {
        fun onItemClick(messageItem: Any)
    }

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged.
     */
    var messages: List<PushEvent> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = messages.size

    /**
     * The holder keeps no view references, so each bind looks its views up again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_push_message_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        holder.itemView.findViewById<TextView>(R.id.text_push_message).apply {
            text = message.text
            // Both typefaces are set because rows are recycled. A row reused after a new message
            // would otherwise stay bold.
            setTypeface(null, if (message.isNew) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        }
        // A null timestamp sets the text to null, which clears the time left over from a recycled
        // row.
        holder.itemView.findViewById<TextView>(R.id.text_push_message_time).text =
            message.timestamp?.let { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(it)) }
        // The callback receives the whole PushEvent, typed as Any.
        holder.itemView.setOnClickListener { callback.onItemClick(message) }
    }
}

class MessageListObserver(private val kind: Int, private val adapter: MessageListAdapter) : Observer<List<PushEvent>> {
    override fun onChanged(value: List<PushEvent>) {
        adapter.messages = value
    }
}

/** The subscription leads the screen's buttons to its connections. */
class PushAboStateObserver(private val kind: Int, private val fragment: PushMessageListFragment) : Observer<PushAbo?> {
    override fun onChanged(value: PushAbo?) {
        // A null subscription clears the navigator, so both buttons then do nothing.
        fragment.navigator = value?.let { AboNavigator(it) }
    }
}

/** Shows a description, or hides the view without one. */
class OptionDescriptionObserver(private val kind: Int, private val view: OptionDescriptionView?) : Observer<String?> {
    override fun onChanged(value: String?) {
        view?.setDescriptionText(value)
    }
}

class ExpandableDescriptionObserver(private val kind: Int, private val view: OptionDescriptionView?) : Observer<String?> {
    override fun onChanged(value: String?) {
        view?.setDescriptionText(value)
    }
}

/** Details: the subscription's own connection or journey. */
class DetailsClickListener(private val kind: Int, private val fragment: PushMessageListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Does nothing while the navigator is null, for example before the subscription has
        // arrived.
        fragment.navigator?.open(fragment.requireActivity(), NavigationHelper.from(fragment))
    }
}

/** Alternatives: the connections of the subscription's request. */
class AlternativesClickListener(private val fragment: PushMessageListFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navigator?.navigate(fragment.requireActivity(), NavigationHelper.from(fragment))
    }
}

/** Tells the push screens that messages were read. */
object PushStateRefresher {
    /**
     * postValue may be called from any thread, and observers receive the event on the main thread.
     */
    @JvmStatic
    fun refresh() = PushEvents.changed.postValue(de.talnolor.utils.livedata.Event(""))
}
