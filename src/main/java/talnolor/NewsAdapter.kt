/*
 * Shows RSS news items in a RecyclerView, sorted newest first, with one icon and one click
 * callback shared by every row. Lists pass through submitList, which sorts them before ListAdapter
 * diffs them against the current list with RssItemDiffCallback.
 */
package talnolor

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.Bindable

class NewsAdapter(val icon: Drawable?, val onClickListener: (RssItem) -> Unit) :
    ListAdapter<RssItem, NewsAdapter.NewsViewHolder>(
        RssItemDiffCallback()
    ) {

    class NewsViewHolder(
        view: View, val icon: Drawable?,
        val onClickListener: (RssItem) -> Unit
    ) : RecyclerView.ViewHolder(view),
        Bindable<RssItem> {

        override fun bind(content: RssItem) {
            bindNewsItem(itemView, content, icon)

            // Set again on every bind so a recycled view reports the item it shows now, not an
            // earlier one.
            itemView.setOnClickListener { onClickListener(content) }
        }
    }

    // newest items first
    private class NewsDateComparator : Comparator<RssItem> {
        override fun compare(lhs: RssItem, rhs: RssItem): Int {
            // Arguments are swapped so a later publishDate sorts first; since compareValues ranks
            // null below any value, a null date sorts after every dated item.
            return compareValues(rhs.publishDate, lhs.publishDate)
        }
    }

    override fun submitList(list: List<RssItem>?) {
        // sortedWith builds a new list, so the caller's list is not reordered; a null list stays
        // null and clears the adapter.
        val sortedNews = list?.sortedWith(NewsDateComparator())
        super.submitList(sortedNews)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        getItem(position).let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.haf_view_news_item_summary, parent, false)

        // The view is inflated with attachToRoot false because RecyclerView attaches it itself.
        return NewsViewHolder(view, icon = icon, onClickListener = onClickListener)
    }
}
