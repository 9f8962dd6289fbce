package talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem

/** A news channel in the overview, with the state of its push (null: it has none). */
data class NewsFeedContent(val channel: RssChannel, val pushState: Boolean?)

class NewsFeedDiffCallback : DiffUtil.ItemCallback<NewsFeedContent>() {
    override fun areItemsTheSame(oldItem: NewsFeedContent, newItem: NewsFeedContent) = oldItem.channel.id == newItem.channel.id

    override fun areContentsTheSame(oldItem: NewsFeedContent, newItem: NewsFeedContent) = oldItem == newItem
}

class RssItemDiffCallback : DiffUtil.ItemCallback<RssItem>() {
    override fun areItemsTheSame(oldItem: RssItem, newItem: RssItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RssItem, newItem: RssItem) = oldItem == newItem
}
