/*
 * Shows news items as rows in a RecyclerView, one inflated layout per item with its title and
 * description. The adapter does not watch its items: whoever replaces the list must then call
 * notifyDataSetChanged, as the news tabs do.
 */
package de.talnolor.home.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.ViewUtils

/** The items of a news channel, one a page: title and text; a tap opens the item's link. */
class RssPagerAdapter(private val context: Context) : RecyclerView.Adapter<RssPagerAdapter.Page>() {
    /**
     * Replaced wholesale by the news tabs. Setting it alone does not redraw the list.
     */
    var items: List<RssItem> = emptyList()

    class Page(view: View) : RecyclerView.ViewHolder(view) {
        // Both text views are looked up once per inflated row, so binding a recycled row needs no
        // new lookups.
        val title: TextView = view.findViewById(R.id.home_module_rss_title)
        val text: TextView = view.findViewById(R.id.home_module_rss_text)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Page(LayoutInflater.from(context).inflate(R.layout.haf_view_home_module_rss_item, parent, false))

    override fun onBindViewHolder(holder: Page, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        ViewUtils.setTextAndVisibility(holder.text, item.description)
        holder.itemView.setOnClickListener {
            // An item without a link ignores taps. The new-task flag allows the activity to start
            // from a context that may not be an activity.
            item.link?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
    }
}
