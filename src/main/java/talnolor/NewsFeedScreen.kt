/*
 * Shows the items of one news channel, loading them in a coroutine on the view's lifecycle scope.
 * The channel id comes from the arguments, either directly or looked up from a push subscription
 * id. If the channel has no stored items, a refresh runs first. Then the channel's recorded error
 * is shown, and the channel's flow drives the title and the list. Rows show the channel's icon,
 * and tapping a row opens the item's link.
 */
package talnolor

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.data.rss.RssRepository
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * The items of one news channel, newest first; a tap opens the item's page. The channel comes by
 * its id, or by the id of its push subscription.
 */
open class NewsFeedScreen : TalnolorView() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_news_feed, container, false)
        val list = root.findViewById<RecyclerView>(R.id.list_news_items)
        val message = root.findViewById<TextView>(R.id.text_news_feed_message)
        val args = arguments
        viewLifecycleOwner.lifecycleScope.launch {
            // The channel id takes precedence over the subscription id. If there is neither, or
            // the subscription has no stored channel, the coroutine ends and the list and message
            // stay as inflated.
            val channelId = args?.getString(EXTRA_CHANNEL_ID)
                ?: args?.getString(EXTRA_SUBSCRIPTION_ID)?.let { RssRepository.instance.storage.findChannelIdByPushId(it) }
                ?: return@launch
            // The refresh runs only when nothing is stored, so a cached channel shows at once. The
            // refresh runs before the error lookup on the next line.
            if (RssRepository.instance.storage.items(channelId).isEmpty()) RssRepository.instance.refresh(requireContext())
            ViewUtils.setTextAndVisibility(message, RssRepository.instance.errors[channelId]?.let { ErrorMessageFormatter.formatErrorForOutput(message.context, it) })
            // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Each
            // emission sets the title and the items.
            RssRepository.instance.storage.channelFlow(channelId).asLiveData().observe(viewLifecycleOwner) { result ->
                setTitle(result.channel.name)
                // The adapter is built on the first emission and reused afterwards, so its icon
                // comes from the channel as first emitted.
                val adapter = list.adapter as? NewsAdapter
                    ?: NewsAdapter(result.channel.getIconDrawable(requireContext(), R.drawable.haf_nav_news)) { item -> open(item) }.also { list.adapter = it }
                adapter.submitList(result.items)
            }
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "newsfeed-details")
    }

    private fun open(item: RssItem) {
        // Items without a link do nothing when tapped.
        item.link?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    companion object {
        const val EXTRA_CHANNEL_ID = "NewsFeedScreen.EXTRA_CHANNEL_ID"
        const val EXTRA_SUBSCRIPTION_ID = "NewsFeedScreen.EXTRA_SUBSCRIPTION_ID"

        /**
         * Only the channel id is set, so screens created here never take the subscription path.
         */
        fun create(channelId: String) = NewsFeedScreen().also { it.arguments = Bundle().apply { putString(EXTRA_CHANNEL_ID, channelId) } }
    }
}

/** Shows a news item: its title, date and text, with the channel's icon. */
fun bindNewsItem(view: View, item: RssItem, icon: Drawable?) {
    view.findViewById<ImageView>(R.id.image_news_item_icon).setImageDrawable(icon)
    view.findViewById<TextView>(R.id.text_news_item_title).text = item.title
    // publishDate is used as epoch milliseconds and formatted as a medium date with a short time.
    // A null date gives no text.
    ViewUtils.setTextAndVisibility(view.findViewById(R.id.text_news_item_date),
        item.publishDate?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it)) })
    ViewUtils.setTextAndVisibility(view.findViewById(R.id.text_news_item_text), item.description)
}
