/*
 * Builds the home screen's modules as subclasses of HomeModuleView, each filling the inherited
 * content container when it is constructed. Most modules add buttons through addButton, which
 * dismisses the overlay before running the module's action and stacks the buttons in one vertical
 * LinearLayout at the top of content. Several modules expose @JvmField properties (navigators,
 * handlers, adapters) that are set after construction and read only when a click happens. Where
 * such a field is still null, the click does nothing beyond dismissing the overlay. History live
 * data feeds the quick-access list and both trip lists. The news module works only once tabAdapter
 * is set and setupTabHost is called.
 */
package de.talnolor.home.view

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.MyTrain
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.StackNavigationAction
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.rss.RssRepository
import talnolor.HomeScreen
import talnolor.Location
import talnolor.LocationSearchHandler
import talnolor.ScreenNavigator
import talnolor.ScreenRequest
import talnolor.TripRequest
import talnolor.followWhileAttached

/*
 * The home modules that show what other parts of the app hold: each a caption over a few
 * entries or buttons that lead to that part.
 */

/** A button of a module that runs [action]. */
internal fun HomeModuleView.addButton(text: CharSequence, action: () -> Unit): Button =
    Button(context).also {
        it.text = text
        // The overlay is dismissed before the action runs, so it closes even when the action
        // returns early because a field it needs is still null.
        it.setOnClickListener { dismissOverlay(); action() }
        (content.getChildAt(0) as? LinearLayout ?: LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            content.addView(this)
        }).addView(it)
    }

/** Shows [action]'s stack. */
internal fun HomeModuleView.showStack(action: StackNavigationAction) = action.execute(context as FragmentActivity)

/** The places of quick access; a tap searches the way there from the current position. */
class HomeModuleTakeMeView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var screenNavigator: ScreenNavigator? = null
    @JvmField var fragment: HomeScreen? = null
    @JvmField var fragmentManager: FragmentManager? = null
    // Built together with the module and added to content, so the list holds no entries until
    // setListener is called on it.
    @JvmField val takeMeList: TakeMeList? = TakeMeList(context).also { content.addView(it) }
}

/** A list of the places of quick access as the history has them while the list is shown, each told to the listener set. */
class TakeMeList(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    fun setListener(listener: talnolor.TakeMeItemListener, activityProvider: talnolor.ActivityProvider, source: String) {
        // Each emission of the quick-access history rebuilds the whole list: every button is
        // removed, then one is added per item in the order the history gives.
        followWhileAttached(History.getQuickAccessLocationHistory().liveItems, Observer<List<HistoryItem<SmartLocation>>> { items ->
            removeAllViews()
            for (item in items) {
                addView(Button(context).apply {
                    // A location saved without its own title shows the location's name instead.
                    text = item.data.title ?: item.data.location.name
                    // The listener receives the clicked history item together with the
                    // activityProvider and source that were passed to setListener.
                    setOnClickListener { listener.onItemClick(item, activityProvider, source) }
                })
            }
        })
    }
}

/** A small map of the surroundings. */
class HomeModuleMapView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var activity: FragmentActivity? = null
    @JvmField var screenNavigator: ScreenNavigator? = null
    @JvmField val mapContainer = FrameLayout(context).also {
        // The container fills the width, and its height comes from a dimension resource, so the
        // map placed in it gets a fixed size.
        content.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.haf_home_module_map_height)))
    }
}

/** The customer service's page. */
class HomeModuleCustomerLinkView(context: FragmentActivity) : HomeModuleView(context) {
    init {
        addButton(context.getString(R.string.haf_home_module_customer_link)) {
            // The URL is read at click time. With the key unset, the default empty string fails
            // the check and the click only dismisses the overlay.
            talnolor.RequestOptionsConfig.instance.getString("URL_CUSTOMER_LINK", "").takeIf { it.isNotEmpty() }?.let {
                // Started from the module's own activity context, so unlike the news items no
                // new-task flag is added.
                context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it)))
            }
        }
    }
}

/** The favourite trips; a tap searches one again. */
class HomeModuleFavoriteConnectionsView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var adapter: RecyclerView.Adapter<*>? = null
    /**
     * Keeps only the favourite entries, in history order, and unwraps their trip requests. For
     * example, a history of three trips where only the second is a favourite yields a one-element
     * list.
     */
    @JvmField val connectionList: LiveData<List<TripRequest>> = History.getConnectionRequestHistory().liveItems.map { items -> items.filter { it.isFavorite }.map { it.data } }
}

/** Plans a trip. */
class HomeModuleConnectionRequestView(context: FragmentActivity) : HomeModuleView(context) {
    init {
        addButton(context.getString(R.string.haf_nav_title_planner)) { showStack(ConnectionSearch) }
    }
}

/** The trips searched last; a tap searches one again. */
class HomeModulePlannedConnectionsView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var activity: FragmentActivity? = null
    @JvmField var screenNavigator: ScreenNavigator? = null
    @JvmField var adapter: ConnectionAdapter? = null

    /**
     * Unlike connectionList above, this feeds every entry of the connection history, favourite or
     * not.
     */
    inner class ConnectionAdapter : talnolor.TripRequestAdapter(History.getConnectionRequestHistory().liveItems.map { items -> items.map { it.data } }) {
        override fun onClick(request: TripRequest) {
            dismissOverlay()
            // The request shown is a TripRequest built from the clicked one, with
            // applyRequestTime(null) applied and auto-start set. Without a screenNavigator, the
            // click ends here after dismissing the overlay.
            ScreenRequest.Builder().apply { connectionRequest = TripRequest(request).apply { applyRequestTime(null) } }
                .apply { options.setAutoStart(true) }.show(screenNavigator ?: return)
        }
    }
}

/** One field: the trip planner searches the way to the place typed in. */
class HomeModuleOneFieldSearchView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var searchHandler: LocationSearchHandler? = null

    init {
        content.addView(EditText(context).apply {
            setHint(R.string.haf_home_module_search_hint)
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { view, _, _ ->
                dismissOverlay()
                // Blank input starts no search. Otherwise the text is trimmed first, so "  Bern "
                // searches Location("Bern").
                view.text.toString().takeIf { it.isNotBlank() }?.let { searchHandler?.search(Location(it.trim())) }
                // Returning true marks every editor action as handled, whichever IME action fired
                // it.
                true
            }
        })
    }
}

/** Opens the trip planner to enter a trip. */
class HomeModuleSimpleSearchView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var screenNavigator: ScreenNavigator? = null
    @JvmField var fragment: HomeScreen? = null
    @JvmField var fragmentManager: FragmentManager? = null

    init {
        addButton(context.getString(R.string.haf_home_module_search_hint)) {
            // Opens the planner with a request whose three arguments are all null.
            // return@addButton leaves only this lambda when no navigator is set.
            ScreenRequest.Builder().apply { connectionRequest = TripRequest(null, null, null) }.show(screenNavigator ?: return@addButton)
        }
    }
}

/** The tickets. */
class HomeModuleTicketLinkListView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var activity: FragmentActivity? = null

    init {
        addButton(context.getString(R.string.haf_nav_title_tickets)) { showStack(TicketShop) }
    }
}

/** The train the user follows. */
class HomeModuleActiveConnectionView(context: FragmentActivity) : HomeModuleView(context) {
    init {
        addButton(context.getString(R.string.haf_nav_title_mytrain)) { showStack(MyTrain) }
    }
}

/** Buttons to the app's main parts. */
class HomeModuleShortcutsView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var navigationHandler: MainNavigationHandler? = null

    init {
        val tags = context.resources.getStringArray(R.array.haf_home_module_shortcut_tags)
        val titles = context.resources.getStringArray(R.array.haf_home_module_shortcut_titles)
        // The tag and title arrays are paired by index, so titles must have at least as many
        // entries as tags, or titles[i] throws. The tag is handed over at click time, and a null
        // navigationHandler makes the click a no-op.
        tags.forEachIndexed { i, tag -> addButton(titles[i]) { navigationHandler?.navigate(tag) } }
    }
}

/** The news channels, one tab each, the chosen one's items below. */
class HomeModuleRssTabsView(context: FragmentActivity) : HomeModuleView(context) {
    @JvmField var fragment: HomeScreen? = null
    @JvmField var tabAdapter: RecyclerView.Adapter<*>? = null
    /**
     * column is content's first child, so addButton later puts buttons into it, below the tabs row
     * and the list.
     */
    private val column = LinearLayout(context).also { it.orientation = LinearLayout.VERTICAL; content.addView(it) }
    private val tabs = LinearLayout(context).also { column.addView(it) }

    /**
     * setupTabHost reads the tabAdapter field, not this method's result. Only an RssPagerAdapter
     * stored in tabAdapter receives items from the tab clicks.
     */
    fun createTabAdapter(): RecyclerView.Adapter<*> = RssPagerAdapter(context)

    /** One tab a channel; a tab shows its channel's items. */
    fun setupTabHost() {
        // The list takes tabAdapter as it is at this moment, so the field must be set before this
        // call. Assigning it later does not reach the list.
        column.addView(RecyclerView(context).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context); adapter = tabAdapter })
        for (channel in RssRepository.instance.storage.channels) {
            tabs.addView(Button(context).apply {
                text = channel.name
                // A tap replaces the adapter's items with the channel's items and redraws the
                // whole list.
                setOnClickListener { (tabAdapter as? RssPagerAdapter)?.let { it.items = RssRepository.instance.storage.items(channel.id); it.notifyDataSetChanged() } }
            })
        }
        // Selecting the first tab fills the list right away. With no channels, getChildAt(0) is
        // null and nothing is clicked.
        tabs.getChildAt(0)?.performClick()
        // With no channels, a single button opening the news stack replaces the tabs and goes into
        // column below the empty list.
        if (tabs.childCount == 0) addButton(context.getString(R.string.haf_nav_title_news)) { showStack(News) }
    }
}

/** The tickets of the ticket shop. */
class HomeModuleEosTicketsView(context: FragmentActivity) : HomeModuleView(context) {
    init {
        addButton(context.getString(R.string.haf_nav_title_tickets)) { showStack(TicketShop) }
    }
}
