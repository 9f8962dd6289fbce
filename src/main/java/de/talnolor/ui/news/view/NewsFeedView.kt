package de.talnolor.ui.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.utils.ViewUtils

/**
 * A news channel in a list: its icon, name and description, and the button that turns its push
 * on or off (shown only for a channel one can subscribe to).
 */
class NewsFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    var channel: RssChannel? = null
        private set
    private var pushClickListener: ((RssChannel, String) -> Unit)? = null
    private var trackingKey: String = ""
    private val pushButton: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_news_feed, this, true)
        pushButton = findViewById(R.id.button_news_feed_push)
        pushButton.setOnClickListener { channel?.let { pushClickListener?.invoke(it, trackingKey) } }
    }

    /** Shows [channel]; [pushState] true while its push is on, null when it has none. */
    fun setChannel(channel: RssChannel, pushState: Boolean?) {
        this.channel = channel
        findViewById<TextView>(R.id.text_news_feed_name).text = channel.name
        ViewUtils.setTextAndVisibility(findViewById(R.id.text_news_feed_description), channel.description)
        findViewById<ImageView>(R.id.image_news_feed_icon).setImageDrawable(channel.getIconDrawable(context, R.drawable.haf_nav_news))
        ViewUtils.setVisible(pushButton, channel.subscribable && pushState != null)
        pushButton.isSelected = pushState == true
        pushButton.contentDescription = context.getString(if (pushState == true) R.string.haf_news_push_off else R.string.haf_news_push_on)
    }

    fun setPushClickListener(listener: (RssChannel, String) -> Unit) {
        pushClickListener = listener
    }

    fun setPushTrackingKey(key: String) {
        trackingKey = key
    }
}
