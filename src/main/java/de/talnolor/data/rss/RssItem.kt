package de.talnolor.data.rss

import kotlinx.serialization.Serializable

/** An item of an RSS channel; [publishDate] in epoch milliseconds. */
@Serializable
data class RssItem(
    val id: String,
    val channelId: String,
    val title: String? = null,
    val description: String? = null,
    val link: String? = null,
    val publishDate: Long? = null,
)
