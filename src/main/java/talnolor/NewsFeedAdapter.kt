/*
 * RecyclerView list adapter that shows each NewsFeedContent as a NewsFeedView, with ListAdapter
 * diffing updates through NewsFeedDiffCallback. Views and listeners are created once per holder,
 * and binding only pushes the channel and its push state into the view.
 */
package talnolor

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.ui.news.view.NewsFeedView
import de.talnolor.utils.Bindable

class NewsFeedAdapter(@JvmField val navigation: ScreenNavigator, @JvmField val onPushClick: Function2<RssChannel, String, Unit>) : ListAdapter<NewsFeedContent, NewsFeedAdapter.ViewHolder>(NewsFeedDiffCallback()) {

    class ViewHolder(
        @JvmField val view: NewsFeedView,
        @JvmField val navigation: ScreenNavigator
    ) : RecyclerView.ViewHolder(view), Bindable<NewsFeedContent> {

        init {
            // The channel is read when the click happens, so a recycled holder opens the channel
            // it currently shows; clicks before any channel is set do nothing.
            view.setOnClickListener { view.channel?.let { navigation.showView(NewsFeedScreen.create(it.id), null, 7) } }
            view.setPushTrackingKey("newsfeed-overview-push-pressed")
        }

        override fun bind(item: NewsFeedContent) {
            view.setChannel(item.channel, item.pushState)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val newsFeedView = NewsFeedView(viewGroup.context, null, 14)
        newsFeedView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        newsFeedView.setBackgroundResource(R.drawable.haf_selectable_item_background)
        // Every created view shares the adapter's single push callback.
        newsFeedView.setPushClickListener(onPushClick)
        return ViewHolder(newsFeedView, navigation)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }
}
