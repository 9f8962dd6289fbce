package talnolor

import android.content.Context
import haf.ChannelStorage

/** Subscribes the user's channel to a news feed; returns the subscription's id. */
class RssFeedAction(
    private val context: Context,
    private val userId: String?,
    private val feedUrl: String,
) : TalnolorSubscriptionRequest.SafeAction<Any?> {
    override fun prepare() {}

    override suspend fun run(): Any? =
        HciFactory.createSubscriptionService(context).addRssFeed(userId, feedUrl, userId?.let { ChannelStorage.loadChannel(it) }?.let { listOf(it) })
}
