/*
 * Defines the app's menu entries as singleton StackNavigationAction objects. Each pairs a tag, a
 * title string and usually an icon with a createScreen that builds the first screen of its stack.
 * StackNavigationAction drives them: execute makes the object the activity's current stack, and
 * populate shows whatever createScreen returns. Most objects also implement MoreScreenAction, but
 * Emergency and More do not. ConnectionSearch and TicketShop read configuration inside
 * createScreen, so the screen they build follows the configuration at that moment, not at object
 * creation.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.map.screen.MapScreen
import kotlinx.serialization.json.Json
import talnolor.DashboardScreen
import talnolor.MapPlannerConfiguration
import talnolor.MapPlannerScreen
import talnolor.EventScreen
import talnolor.FavoritesScreen
import talnolor.MoreScreen
import talnolor.MyTrainScreen
import talnolor.NewsOverviewScreen
import talnolor.PushCenterMainScreen
import talnolor.RefreshFragment
import talnolor.RequestOptionsConfig
import talnolor.EmergencyContactListFragment
import talnolor.SettingsFragment
import talnolor.StationTableRequestFragment
import talnolor.TicketWebFragment
import talnolor.TalnolorView
import talnolor.TrainSearchRequestFragment
import talnolor.TrafficNewsScreen

/*
 * The app's own navigation actions, one stack each. A stack whose screen belongs to a part of the
 * app that is not there yet starts with an empty screen under its title until that part joins.
 */

object Home : StackNavigationAction("home", R.string.haf_nav_title_home, R.drawable.haf_nav_home), MoreScreenAction {
    /**
     * Each createScreen here builds a new screen on every call, and the objects themselves keep no
     * screen state.
     */
    override fun createScreen(activity: FragmentActivity): TalnolorView = DashboardScreen()
}

/**
 * MAP_PLANNER defaults to false, so when the key is absent the request screen is used.
 */
object ConnectionSearch : StackNavigationAction("connection_search", R.string.haf_nav_title_planner, R.drawable.haf_nav_planner), MoreScreenAction {
    /** The map planner where MAP_PLANNER is set, else the request screen. */
    override fun createScreen(activity: FragmentActivity): TalnolorView =
        if (MainConfig.instance.getBoolean("MAP_PLANNER", false)) MapPlannerScreen().apply {
            // A default MapPlannerConfiguration is stored as JSON text under the key
            // PlannerScreen.configuration, next to the arguments createArguments builds for
            // planner.
            arguments = MapScreen.createArguments("planner").apply {
                putString("PlannerScreen.configuration", Json.encodeToString(MapPlannerConfiguration.serializer(), MapPlannerConfiguration()))
            }
        } else ConnectionRequestScreen.newInstance(MainConfig.SearchTrigger.MANUAL_ONLY, false, false)
}

object StationTable : StackNavigationAction("station_table", R.string.haf_nav_title_stationtable, R.drawable.haf_nav_stationtable), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = StationTableRequestFragment()
}

object Favorites : StackNavigationAction("favorites", R.string.haf_nav_title_favorites, R.drawable.haf_nav_favorites), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = FavoritesScreen()
}

/**
 * MobilityMap, LiveMap and NetworkMaps all use the map icon, so only their tags and titles tell
 * them apart.
 */
object MobilityMap : StackNavigationAction("mobility_map", R.string.haf_nav_title_mobilitymap, R.drawable.haf_nav_map), MoreScreenAction {
    /** A place tapped shows its flyout with its board, as start and as target. */
    override fun createScreen(activity: FragmentActivity): TalnolorView =
        MapScreen().apply { arguments = MapScreen.createArguments("mobilitymap", 7, true, true, null, false) }
}

object LiveMap : StackNavigationAction("live_map", R.string.haf_nav_title_livemap, R.drawable.haf_nav_map), MoreScreenAction {
    /**
     * Only the mode name is passed, so the other createArguments parameters keep their defaults,
     * unlike in MobilityMap.
     */
    override fun createScreen(activity: FragmentActivity): TalnolorView = MapScreen().apply { arguments = MapScreen.createArguments("livemap") }
}

object News : StackNavigationAction("news", R.string.haf_nav_title_news, R.drawable.haf_nav_news), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = NewsOverviewScreen()
}

/**
 * News, TrafficNews and Events share the news icon.
 */
object TrafficNews : StackNavigationAction("traffic_news", R.string.haf_nav_title_trafficnews, R.drawable.haf_nav_news), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = TrafficNewsScreen()
}

object Push : StackNavigationAction("push", R.string.haf_nav_title_push, R.drawable.haf_nav_push), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = PushCenterMainScreen()
}

object NetworkMaps : StackNavigationAction("network_maps", R.string.haf_nav_title_networkmaps, R.drawable.haf_nav_map), MoreScreenAction {
    /**
     * NetworkMaps opens a RefreshFragment, not a map screen.
     */
    override fun createScreen(activity: FragmentActivity): TalnolorView = RefreshFragment()
}

object OnTime : StackNavigationAction("on_time", R.string.haf_nav_title_ontime, R.drawable.haf_nav_stationtable), MoreScreenAction {
    /**
     * OnTime's stack starts with a bare TalnolorView.
     */
    override fun createScreen(activity: FragmentActivity): TalnolorView = TalnolorView()
}

object Settings : StackNavigationAction("settings", R.string.haf_nav_title_settings, R.drawable.haf_nav_settings), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = SettingsFragment()
}

/** The emergency contacts (menu entry EMERGENCY_IN_MENU). */
object Emergency : StackNavigationAction("emergency", R.string.haf_nav_title_emergency) {
    /**
     * Emergency passes no icon, so its icon stays at the default 0.
     */
    override fun createScreen(activity: FragmentActivity): TalnolorView = EmergencyContactListFragment()
}

object Events : StackNavigationAction("events", R.string.haf_nav_title_events, R.drawable.haf_nav_news), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = EventScreen()
}

object MyTrain : StackNavigationAction("my_train", R.string.haf_nav_title_mytrain, R.drawable.haf_nav_planner), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = MyTrainScreen()
}

/**
 * StationTable, OnTime and TrainSearch share the station table icon, and ConnectionSearch and
 * MyTrain share the planner icon.
 */
object TrainSearch : StackNavigationAction("train_search", R.string.haf_nav_title_trainsearch, R.drawable.haf_nav_stationtable), MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): TalnolorView = TrainSearchRequestFragment()
}

object TicketShop : StackNavigationAction("ticket_shop", R.string.haf_nav_title_tickets, R.drawable.haf_nav_tickets), MoreScreenAction {
    /** The web ticket shop (TICKETING_WEB_SHOP_URL) where one is configured. */
    override fun createScreen(activity: FragmentActivity): TalnolorView =
        RequestOptionsConfig.instance.getTicketingShopUrl()?.let { TicketWebFragment.newInstance(it, null, null, null, null, null) } ?: TalnolorView()
}

object More : StackNavigationAction("more", R.string.haf_nav_title_more, R.drawable.haf_nav_more) {
    /**
     * MoreScreen.defaultEntries is read again on each call, so the list comes from its current
     * value.
     */
    override fun createScreen(activity: FragmentActivity): TalnolorView = MoreScreen.newInstance(MoreScreen.defaultEntries)
}
