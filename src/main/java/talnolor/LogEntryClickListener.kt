package talnolor

import android.content.Intent
import android.view.View
import de.talnolor.app.debug.LogDetailsActivity

/** A logged request opens its details; a day shows or hides its requests. */
class LogEntryClickListener(
    private val info: RequestLogAdapter.LogFileInfo?,
    private val adapter: RequestLogAdapter,
    private val holder: TreeAdapter.TreeViewHolder,
    private val view: View,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (info != null) {
            view.context.startActivity(Intent(view.context, LogDetailsActivity::class.java).putExtra("logEntryTimestamp", info.filename))
        } else {
            holder.item?.let(adapter::toggle)
        }
    }
}
