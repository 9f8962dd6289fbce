package de.talnolor.data.rss

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import kotlinx.serialization.Serializable

/**
 * Internal representation of an RSS-channel
 *
 * @property id Identifier
 * @property name Channel name
 * @property link Url of the news providers website
 * @property url Url of the RSS-feed
 * @property subscribable Whether you can subscribe to the feed
 * @property automaticDisplay Whether this channel is displayed automatically
 * @property description Description of the RSS-feed
 * @property publishDate Time of the last update
 * @property listPosition Position of this channel in a list
 * @property icon Icon to display the channel
 * @property pushId Push id of this channel
 * @property hasSubscribed Whether this channel has been subscribed to
 */
@Serializable
data class RssChannel(
    var id: String = "",
    var name: String = "",
    var url: String = "",
    var link: String? = null,
    var subscribable: Boolean = false,
    var automaticDisplay: Boolean = false,
    var description: String? = null,
    var publishDate: Long = 0,
    var listPosition: Int = 1,
    var icon: RssIcon? = null,
    var pushId: String = "",
    var hasSubscribed: Boolean = false
) {

    /**
     * returns the icon drawable of this channel, or the drawable resource [fallbackResId] if there is none
     */
    fun getIconDrawable(context: Context, fallbackResId: Int): Drawable? {
        // The fallback applies whenever the icon side yields null, including when icon is null.
        return icon?.createDrawable() ?: ContextCompat.getDrawable(context, fallbackResId)
    }

    /**
     * merges url, subscription flags, list position, push id and icon of [other]
     * into this one
     */
    fun merge(other: RssChannel) {
        // An existing url is kept. Only an empty one is filled from other.
        if (url.isEmpty()) url = other.url
        // These three always take other's values, even its defaults of false and 1.
        subscribable = other.subscribable
        automaticDisplay = other.automaticDisplay
        listPosition = other.listPosition
        // An empty push id in other never clears one already set here.
        if (other.pushId.isNotEmpty()) {
            pushId = other.pushId
        }
        // A missing icon in other keeps the current one. Otherwise it merges into the existing
        // icon, or into a new empty RssIcon stored first.
        other.icon?.let {
            (icon ?: RssIcon().also { newIcon -> icon = newIcon }).merge(it)
        }
    }

}
