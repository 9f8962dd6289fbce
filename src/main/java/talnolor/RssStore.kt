/*
 * Holds the news channels and their items as two state flows. The channel list is read from
 * rss_channels.json when the object is first used, replaced through the channels setter, and
 * written back to the file only by update(). Items live only in memory, keyed by channel id.
 * channelFlow combines both flows, so a collector gets a channel with its items whenever either
 * one changes.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssChannelResult
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File

/**
 * The news channels the server info named (kept in rss_channels.json) and the items last loaded
 * for each.
 */
object RssStore {
    @Serializable
    class RssChannelsFile(val channels: List<RssChannel>)

    /**
     * load() runs once, when RssStore is first used. Any read or parse failure gives an empty
     * list.
     */
    private val channelState = MutableStateFlow(load())
    private val itemState = MutableStateFlow<Map<String, List<RssItem>>>(emptyMap())

    var channels: List<RssChannel>
        get() = channelState.value
        set(value) {
            // a channel keeps its push subscription when the server names it again
            for (channel in value) {
                // Matching is by id against the current list, and the old values are copied onto
                // the incoming object. A channel the server names again keeps its pushId and
                // hasSubscribed.
                channelState.value.firstOrNull { it.id == channel.id }?.let {
                    channel.pushId = it.pushId
                    channel.hasSubscribed = it.hasSubscribed
                }
            }
            // The list is kept sorted by listPosition. The setter doesn't write the file, so
            // unless update() follows, this list is gone after a restart.
            channelState.value = value.sortedBy { it.listPosition }
        }

    fun channels(): Flow<List<RssChannel>> = channelState

    /**
     * mapNotNull drops emissions while no channel has this id, so the flow stays silent instead of
     * giving null.
     */
    fun channelFlow(id: String): Flow<RssChannelResult> = combine(channelState, itemState) { channels, items ->
        channels.firstOrNull { it.id == id }?.let { RssChannelResult(it, items[id].orEmpty()) }
    }.mapNotNull { it }

    fun items(channelId: String): List<RssItem> = itemState.value[channelId].orEmpty()

    fun setItems(channelId: String, items: List<RssItem>) {
        // Builds a new map that replaces any earlier list for this id. The StateFlow emits only
        // when the new map differs by equals.
        itemState.value = itemState.value + (channelId to items)
    }

    fun subscribedChannels(): List<RssChannel> = channels.filter { it.hasSubscribed }

    /** Keeps a channel's push state (its subscription id) with the channels. */
    fun update(channel: RssChannel) {
        // Channels are swapped by id. A channel that is not already in the list is not added.
        channelState.value = channels.map { if (it.id == channel.id) channel else it }
        // MODE_PRIVATE overwrites the whole file, which is the same file load() reads at start.
        AppUtils.context.openFileOutput("rss_channels.json", Context.MODE_PRIVATE).use {
            it.write(Json.encodeToString(RssChannelsFile.serializer(), RssChannelsFile(channels)).toByteArray())
        }
    }

    suspend fun findChannelIdByPushId(pushId: String): String? = channels.firstOrNull { it.pushId == pushId }?.id

    private fun load(): List<RssChannel> = runCatching {
        val file = File(AppUtils.context.filesDir, "rss_channels.json")
        if (file.exists()) Json { ignoreUnknownKeys = true }.decodeFromString(RssChannelsFile.serializer(), file.readText()).channels else emptyList()
    }.getOrDefault(emptyList())
}
