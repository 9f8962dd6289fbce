/*
 * Looks up the news feed channel registered for a push id.
 */
package talnolor

import de.talnolor.data.rss.RssRepository

suspend fun getChannelIdForPush(pushId: String): NewsFeedChannelInformation? {
    return RssRepository.instance.channelStore.findChannelIdByPushId(pushId)
}
