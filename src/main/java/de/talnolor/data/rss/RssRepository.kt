/*
 * Refreshes the news in two stages. A server info request over HciService hands its result to
 * HciUtils.saveRssChannels. Then the RSS feed of each channel in RssStore is fetched over HTTP,
 * parsed into items and stored. Progress goes out as one-shot events: Loading first, then either
 * Loaded or Error. Each channel's failure is kept in errors and does not stop the other channels.
 * Subscribing stores the push id the server returns on the channel in RssStore, and unsubscribing
 * sends that id back to remove the feed.
 */
package de.talnolor.data.rss

import android.content.Context
import android.util.Xml
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.notification.PushNotifications
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import talnolor.HciFactory
import talnolor.HciResultCode
import talnolor.HciServerInfoResult
import talnolor.HciService
import talnolor.HciUtils
import talnolor.RssStore
import talnolor.SearchType
import talnolor.ServerInfoRequest
import talnolor.TalnolorSubscriptionRequest
import java.net.URL
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

/**
 * The news: the channels the timetable server names (server info), their RSS feeds loaded over
 * HTTP, and the push of a channel's new items.
 */
class RssRepository {
    private val mutableEvents = MutableLiveData<Event<RssEvent>>()

    /** Loading, loaded or failed, each once. */
    val events: LiveData<Event<RssEvent>> = mutableEvents

    val storage = RssStore

    /** The error of each channel whose feed failed when last loaded. */
    val errors = ConcurrentHashMap<String, Exception>()

    /** Loads the channel list and every channel's items; new items of pushed channels come as notifications. */
    suspend fun refresh(context: Context) {
        // postValue works from any thread, so observers see Loading even when refresh runs off the
        // main thread.
        mutableEvents.postValue(Event(RssEvent.Loading))
        try {
            withContext(Dispatchers.IO) {
                val service = HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
                val response = service.executeRequest(ServerInfoRequest(), SearchType.SERVER_INFO)
                // A non-OK server info result aborts the whole refresh and ends as an Error event
                // carrying the server's error text.
                if (response.resultCode != HciResultCode.OK) throw IllegalStateException(response.errorText)
                (response.result as? HciServerInfoResult)?.let { HciUtils.saveRssChannels(it, context) }
                for (channel in RssStore.channels) {
                    // The ids of the items stored before this load, used to tell new items apart.
                    val known = RssStore.items(channel.id).map { it.id }.toSet()
                    // a feed that fails keeps its error and leaves the others loading
                    val items = try {
                        URL(channel.url).openStream().use { parse(channel.id, it) }
                    } catch (e: Exception) {
                        errors[channel.id] = e
                        continue
                    }
                    errors.remove(channel.id)
                    RssStore.setItems(channel.id, items)
                    // When the channel had no stored items, nothing is notified, so the first load
                    // of a subscribed feed does not announce every item it contains.
                    if (channel.hasSubscribed && known.isNotEmpty()) {
                        items.filter { it.id !in known }.forEach {
                            PushNotifications.show(context, PushNotifications.SHOW_RSS_NOTIFICATION, channel.pushId, channel.name, it.title ?: "")
                        }
                    }
                }
            }
            // Loaded is posted even when some feeds failed; their exceptions stay in errors.
            mutableEvents.postValue(Event(RssEvent.Loaded))
        } catch (e: Exception) {
            mutableEvents.postValue(Event(RssEvent.Error(e.message)))
        }
    }

    /** Loads the news while [owner] lives. */
    fun refresh(context: Context, owner: LifecycleOwner) {
        // The coroutine is cancelled when the owner's lifecycle is destroyed.
        owner.lifecycleScope.launch { refresh(context) }
    }

    /** Subscribes to the push of a channel's new items. */
    suspend fun subscribe(context: Context, channel: RssChannel) {
        val id = TalnolorSubscriptionRequest.addRSSFeed(context, channel.url, true)
        // The id becomes the channel's push id, which unsubscribe later sends to remove the feed.
        RssStore.update(channel.copy(pushId = id.toString(), hasSubscribed = true))
    }

    suspend fun unsubscribe(context: Context, channel: RssChannel) {
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        TalnolorSubscriptionRequest.removeRSSFeed(context, userId, channel.pushId)
        RssStore.update(channel.copy(pushId = "", hasSubscribed = false))
    }

    /** The items of an RSS 2.0 feed. */
    private fun parse(channelId: String, input: java.io.InputStream): List<RssItem> {
        // Text is collected only while inside an item, under the name of the tag opened last.
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        val items = ArrayList<RssItem>()
        var fields: MutableMap<String, String>? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    tag = parser.name
                    if (tag == "item") fields = HashMap()
                }
                // Appends rather than replaces, so text that arrives in several events for one tag
                // ends up joined.
                XmlPullParser.TEXT -> if (fields != null && tag != null) fields[tag] = (fields[tag] ?: "") + parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "item" && fields != null) {
                        // A missing or non-RFC 1123 pubDate leaves the date null instead of
                        // failing the feed.
                        val date = fields["pubDate"]?.let { runCatching { ZonedDateTime.parse(it.trim(), DateTimeFormatter.RFC_1123_DATE_TIME) }.getOrNull() }
                        // The id falls back from guid to link to title to the item's index; for
                        // example, the third item with none of these gets "2".
                        items += RssItem(
                            fields["guid"] ?: fields["link"] ?: fields["title"] ?: items.size.toString(),
                            channelId, fields["title"], fields["description"], fields["link"], date?.toInstant()?.toEpochMilli(),
                        )
                        fields = null
                    }
                    // Clearing the tag keeps whitespace between elements from being stored under
                    // the closed tag's name.
                    tag = null
                }
            }
        }
        return items
    }

    /**
     * One shared repository, so every caller observes the same events and per-channel errors.
     */
    companion object {
        @JvmStatic
        val instance = RssRepository()
    }
}
