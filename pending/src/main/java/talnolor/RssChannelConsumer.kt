package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug

/**
 * A consumer for RSS channels.
 *
 * @property viewModel The view model for the news feed.
 * @property fragment The NewsFeedFragment instance.
 */
class RssChannelConsumer(
    private val viewModel: NewsFeedViewModel,
    private val fragment: NewsFeedFragment
) : (RssChannel, String?) -> Unit {
    /**
     * Invokes the consumer.
     *
     * @param feed The RSS feed channel.
     * @param webbugKey The webbug key.
     */
    override fun invoke(feed: RssChannel, webbugKey: String?) {
        viewModel.channelSource.value = feed
        // Tracking happens only when a key is given.
        webbugKey?.let { webbugKey ->
            Webbug.trackEvent(webbugKey)
        }
        // requireContext throws if the fragment is detached, and viewLifecycleOwner throws when it
        // has no view, so call this only while the view exists.
        SubscriptionPermissionHelper.requestNotificationPermission(
            fragment.requireContext(),
            fragment.viewLifecycleOwner,
            fragment.permissionsRequest
        )
    }
}
