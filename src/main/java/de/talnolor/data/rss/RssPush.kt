package de.talnolor.data.rss

/** The push of a news feed: its new items come as notifications. */
class RssPush(val channel: RssChannel)
