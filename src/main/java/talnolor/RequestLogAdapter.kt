/*
 * Shows request log files as a tree of day headers with timed entries beneath them. Construction
 * refreshes the RequestLogger list and observes it, and each change goes through ObserverAdapter
 * and LogsChangedHandler, which launches buildLogTree. buildLogTree rebuilds the tree from the
 * file names and passes the root to setRootNode, after which LogViewHolder binds each node's text,
 * click listener and icon.
 */
package talnolor

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class RequestLogAdapter(val context: Context, val lifecycleOwner: LifecycleOwner) : TreeAdapter() {

    class LogFileInfo(val filename: String, val time: Timestamp2)

    class LogNode(
        depth: Int = 0,
        data: String = "",
        val info: LogFileInfo? = null,
    ) : TreeItem<String>(depth, data)

    inner class LogViewHolder(itemView: View) : TreeViewHolder(itemView) {
        override fun bind(node: ListItemBase) {
            // Nodes that are not LogNode bind with no text and a null file info.
            val logInfo = (node as? LogNode)?.info
            (itemView as TextView).apply {
                text = (node as? LogNode)?.data
                setOnClickListener(LogEntryClickListener(logInfo, this@RequestLogAdapter, this@LogViewHolder, this))
                // Only nodes with children get an expand or collapse icon, chosen from their
                // current expanded state.
                if (node.children.isNotEmpty()) {
                    val iconRes = if (node.isExpanded) R.drawable.haf_ic_collapse else R.drawable.haf_ic_expand
                    setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is a day header, everything else a single log entry
        val layoutResId = if (viewType == 1) R.layout.haf_view_log_day else R.layout.haf_view_log_entry
        val itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return LogViewHolder(itemView)
    }

    init {
        val logger = RequestLogger.instance
        // The list is refreshed and then observed with the owner's lifecycle, so updates stop once
        // that owner is destroyed.
        logger.refreshLogsList()
        logger.requestsList.observe(lifecycleOwner, ObserverAdapter(LogsChangedHandler(this)))
    }

    companion object {
        suspend fun buildLogTree(adapter: RequestLogAdapter, fileNames: Array<out String>) {
            val root = LogNode()
            for (fileName in fileNames) {
                // getLogEntry runs on the IO dispatcher, and a file that yields null is skipped.
                val logEntry = withContext(Dispatchers.IO) { RequestLogger.instance.getLogEntry(fileName) } ?: continue
                val url = Uri.parse(logEntry.url)
                val time = Timestamp2.parse(logEntry.time)
                // The label suffix falls back from the hciMethod query parameter to the host and
                // then to empty; a host h gives "- h", while empty adds nothing.
                var hciMethod = url.getQueryParameter("hciMethod") ?: url.host ?: ""
                if (hciMethod != "") hciMethod = "- $hciMethod"
                val date = StringUtils.getNiceDate(adapter.context, time, true, DateFormatType.NORMAL)
                // Day nodes are matched by their formatted date text, so entries sharing a date
                // share one node, and each new day starts collapsed.
                val dayNode = root.children.find { it is LogNode && it.data == date } as? LogNode
                    ?: LogNode(1, date).apply {
                        isExpanded = false // Default state
                        root.addChild(this)
                    }
                val entryNode = LogNode(0, "${time.format("HH:mm:ss.SSS", Locale.getDefault())} $hciMethod", LogFileInfo(fileName, time))
                synchronized(dayNode) {
                    // Inserting at index 0 puts each later file above the earlier ones within its
                    // day, which reverses the input order.
                    dayNode.insertChild(entryNode, 0)
                }
            }
            // Expand the first day node by default
            root.children.firstOrNull()?.isExpanded = true
            // Every change replaces the whole tree rather than updating it.
            adapter.setRootNode(root)
        }
    }
}
