/*
 * Runs the app against a local timetable server, which names the news feeds, and a news server,
 * which serves them. The first test adds an item, opens the News stack, switches on a channel's
 * push and waits for the timetable server to record the subscription. It then opens that feed and
 * the Push stack. The second test puts a failing feed first and a second channel for the lines
 * feed last. It loads the last one, goes back, and checks the first one's error text. Its finally
 * block restores the server's feed list that both tests share.
 */
package talnolor

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.main.TalnolorApp
import news.NewsServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timetable.TimetableServer

/**
 * News from the app's start: the news stack lists the channels the timetable server names, a
 * channel's push button subscribes its feed (which the push centre then lists), and a channel shows
 * the items of its feed, newest first, or why it could not load them.
 */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * Only tasks already due run on each round; 200 rounds with 20 ms sleeps come to roughly four
     * seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Children exist only after layout, so the layout is redone before every read; the position
     * counts laid-out children from the top.
     */
    private fun RecyclerView.row(position: Int): android.view.View {
        measure(0, 0)
        layout(0, 0, 1000, 4000)
        return getChildAt(position)
    }

    @Test
    fun newsListsChannelsAndTheirItems() {
        SharedPrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), "user_agreement", true)
        // The item is added before the app starts, so the feed already holds it when the channel
        // is opened.
        news.add("lines", "U2: works at Rathaus", "Trains run every 20 minutes.")
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.showStack(News)
        shadowOf(Looper.getMainLooper()).idle()
        val channels = activity.findViewById<RecyclerView>(R.id.list_news_feeds)!!
        // Exactly one channel: the one startServers registered on the timetable server.
        waitFor { channels.adapter!!.itemCount == 1 }
        assertEquals("Talnolor lines", channels.row(0).findViewById<TextView>(R.id.text_news_feed_name).text.toString())

        // its push button turns the push of its new items on: it stays on, the feed is subscribed
        channels.row(0).findViewById<View>(R.id.button_news_feed_push).performClick()
        // First the server records the feed's URL as subscribed, then the button must stay
        // selected after the answer arrives.
        waitFor { timetable.subscriptions.subscribedFeeds() == listOf(news.url("lines")) }
        waitFor { channels.row(0).findViewById<View>(R.id.button_news_feed_push).isSelected }

        channels.row(0).performClick()
        waitFor { activity.getNavigation().currentScreen is NewsFeedScreen }
        val items = activity.findViewById<RecyclerView>(R.id.list_news_items)!!
        // Four items are awaited, and the one added above comes first in the list.
        waitFor { (items.adapter?.itemCount ?: 0) == 4 }
        assertEquals("U2: works at Rathaus", items.row(0).findViewById<TextView>(R.id.text_news_item_title).text.toString())

        // the push centre, opened for the first time, lists the feed whose push is on
        activity.showStack(Push)
        waitFor { activity.findViewById<View>(R.id.list_subscriptions)?.isShown == true }
        assertEquals("Talnolor lines", activity.findViewById<RecyclerView>(R.id.list_subscriptions)!!.row(0).findViewById<TextView>(R.id.text_push_item_title).text.toString())
        // With a subscription listed, the empty-state text must be hidden.
        assertFalse(activity.findViewById<View>(R.id.push_text_no_subscriptions)!!.isShown)
    }

    @Test
    fun failingFeedTellsWhyAndHidesNoOther() {
        SharedPrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), "user_agreement", true)
        // the first feed named answers 404; the last one is the lines feed under a channel id of its own
        val feeds = timetable.subscriptions.newsFeeds
        // Index 0 makes the failing feed the first row of the channel list.
        feeds.add(0, Triple("works", "Talnolor works", news.url("works")))
        feeds += Triple("network", "Talnolor network", news.url("lines"))
        try {
            val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            activity.showStack(News)
            // Three channels now: works, lines and network.
            waitFor { activity.findViewById<RecyclerView>(R.id.list_news_feeds)?.adapter?.itemCount == 3 }
            // Row 2 is the network channel; waiting for its items shows a feed loads before the
            // failing one is opened.
            activity.findViewById<RecyclerView>(R.id.list_news_feeds)!!.row(2).performClick()
            waitFor { (activity.findViewById<RecyclerView>(R.id.list_news_items)?.adapter?.itemCount ?: 0) > 0 }

            activity.getNavigation().goBack()
            waitFor { activity.getNavigation().currentScreen is NewsOverviewScreen }
            activity.findViewById<RecyclerView>(R.id.list_news_feeds)!!.row(0).performClick()
            waitFor { activity.findViewById<View>(R.id.text_news_feed_message)?.isShown == true }
            // The message is the generic error string, with the failing feed's URL as its format
            // argument.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.haf_error_generic, news.url("works")),
                activity.findViewById<TextView>(R.id.text_news_feed_message)!!.text.toString())
        } finally {
            // Everything except the lines entry is removed, which leaves the list as startServers
            // set it up.
            feeds.removeAll { it.first != "lines" }
        }
    }

    companion object {
        private lateinit var timetable: TimetableServer
        private lateinit var news: NewsServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            timetable = TimetableServer().start()
            news = NewsServer().start()
            // This is the only feed both tests start from; the second test adds its entries around
            // it.
            timetable.subscriptions.newsFeeds += Triple("lines", "Talnolor lines", news.url("lines"))
            System.setProperty("talnolor.config.URL_HCI_SERVER", timetable.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            timetable.stop()
            news.stop()
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
        }
    }
}
