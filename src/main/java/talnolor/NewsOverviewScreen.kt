/*
 * Lists the news channels from a fragment-scoped view model and lets each channel's push be
 * switched on or off. The model is created in onCreate, its LiveData is observed in onCreateView,
 * and load runs on every resume, so the list refreshes each time the screen returns. The toggle
 * calls the repository in a coroutine and shows any failure as a toast.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssRepository
import de.talnolor.tracking.Webbug
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.launch

/**
 * The news channels; a tap opens a channel's items, the push button turns the push of its new
 * items on or off.
 */
open class NewsOverviewScreen : TalnolorView() {
    lateinit var viewModel: NewsFeedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model outlives the view and survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_news_overview, container, false)
        val adapter = NewsFeedAdapter(NavigationHelper.from(this)) { channel, key -> togglePush(channel, key) }
        root.findViewById<RecyclerView>(R.id.list_news_feeds).adapter = adapter
        viewModel.channels.observe(viewLifecycleOwner) { channels ->
            adapter.submitList(channels?.map { NewsFeedContent(it, if (it.subscribable) it.hasSubscribed else null) })
        }
        val empty = root.findViewById<TextView>(R.id.text_news_empty)
        // A null value counts as false and hides the empty text.
        viewModel.showEmptyState.observe(viewLifecycleOwner) { ViewUtils.setVisible(empty, it == true) }
        return root
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "newsfeed-overview")
        viewModel.load(requireContext())
    }

    private fun togglePush(channel: RssChannel, trackingKey: String) {
        Webbug.trackEvent(trackingKey)
        val context = requireContext()
        // Uses the fragment's scope, not the view's, and the context is captured before launch.
        lifecycleScope.launch {
            try {
                // The direction depends on hasSubscribed of the channel object bound to the row.
                if (channel.hasSubscribed) RssRepository.instance.unsubscribe(context, channel) else RssRepository.instance.subscribe(context, channel)
            } catch (e: Exception) {
                // Falls back to a generic error string when the exception has no message.
                UiUtils.showToast(context, e.message ?: getString(R.string.haf_error_unknown))
            }
        }
    }
}

/** Picks the news channels whose new items come as push messages. */
class NewsFeedSelectScreen : NewsOverviewScreen()
