package de.talnolor.data.rss

/** What the news feeds' loading is doing. */
sealed class RssEvent {
    object Loading : RssEvent()

    object Loaded : RssEvent()

    class Error(val message: String?) : RssEvent()
}

/** A channel with its items. */
class RssChannelResult(val channel: RssChannel, val items: List<RssItem>)
