/*
 * Lists the server's service messages that are active. When the view is created, a coroutine bound
 * to the view's lifecycle runs the search on the IO dispatcher, then fills the adapter and shows
 * the empty text only when there is nothing to list. A failed search writes its message into that
 * empty text and leaves the list empty. Each row shows head, lead and text, the concerned lines
 * and an end time parsed from the first channel. The screen is reported to tracking on every
 * resume.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tracking.Webbug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Traffic news: the timetable server's service messages valid now (HimSearch), each with the lines
 * it concerns and until when it is published.
 */
class TrafficNewsScreen : TalnolorView() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_trafficnews, container, false)
        val empty = root.findViewById<TextView>(R.id.text_trafficnews_empty)
        val adapter = MessageAdapter()
        root.findViewById<RecyclerView>(R.id.list_trafficnews).adapter = adapter
        // The view lifecycle scope is cancelled when the view is destroyed, so the result never
        // reaches views of a dead layout.
        viewLifecycleOwner.lifecycleScope.launch {
            val messages = try {
                search()
            } catch (e: Exception) {
                // The error text replaces the empty hint; because the list is then empty, it
                // becomes visible below.
                empty.text = e.message ?: getString(R.string.haf_error_unknown)
                emptyList()
            }
            adapter.messages = messages
            // The whole list is swapped at once, so the adapter is refreshed in full.
            adapter.notifyDataSetChanged()
            empty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "trafficnews")
    }

    /**
     * Network work runs on the IO dispatcher; requireContext throws if the fragment is no longer
     * attached.
     */
    private suspend fun search(): List<HimMessage> = withContext(Dispatchers.IO) {
        val context = requireContext()
        val service = HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
        val response = service.executeRequest(HimSearchRequest(), SearchType.HIM_SEARCH)
        // A non-OK result becomes an error carrying the server's text or, when that is null, the
        // result code's name.
        if (response.resultCode != HciResultCode.OK) throw ErrorWithMessage(ErrorMessage(response.errorText ?: response.resultCode.name))
        (response.result as? HimSearchResult)?.messages.orEmpty().filter { it.active }
    }

    private class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var messages: List<HimMessage> = emptyList()

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_trafficnews_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.text_trafficnews_head).text = message.head
            // Lead and text go on separate lines, and null parts are dropped; if both are null,
            // the text is empty.
            view.findViewById<TextView>(R.id.text_trafficnews_text).text = listOfNotNull(message.lead, message.text).joinToString("\n")
            // The end comes from the first channel's date and time strings joined into one
            // 14-digit stamp. A missing channel or an unparsable stamp gives no end instead of an
            // exception.
            val until = message.channels.firstOrNull()?.let { channel ->
                runCatching { LocalDateTime.parse(channel.tDate + channel.tTime, STAMP) }.getOrNull()
            }
            // Lines and end are joined with a middle dot. With no lines, only the end shows; with
            // neither, the text is empty.
            view.findViewById<TextView>(R.id.text_trafficnews_validity).text = listOfNotNull(
                message.lines.joinToString(", ").ifEmpty { null },
                until?.let { view.context.getString(R.string.haf_trafficnews_until, it.format(SHOWN)) },
            ).joinToString(" · ")
        }
    }

    private companion object {
        /**
         * The pattern matches a date as yyyyMMdd directly followed by a time as HHmmss.
         */
        val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        /**
         * The shown form gives day, month and clock time without the year.
         */
        val SHOWN: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM. HH:mm")
    }
}
