package de.talnolor.app

import talnolor.AppPreferences
import talnolor.PreferenceStore

/**
 * The app's config: the keys of the shipped config file (raw resource haf_config), read through
 * [MainConfig.instance].
 */
open class MainConfig(preferences: PreferenceStore) : AppPreferences(preferences) {

    /** The raw key-value store of the config. */
    val properties: PreferenceStore
        get() = store

    /** 2 binds the navigation service for guided trips. */
    fun getNavigationType(): Int = getInt("NAVIGATION_TYPE", 0)

    fun isQuickSearchByDefault(): Boolean = getBoolean("QUICK_SEARCH_BY_DEFAULT", false)

    /** An app of maps only: a map's flyout offers no trip search. */
    fun isMapOnlyMode(): Boolean = getBoolean("MAP_ONLY_MODE", false)

    /** 1: the trip planner shows no connection groups. */
    fun getGroupMode(): Int = getInt("CONNECTION_GROUPS_MODE", 1)

    /** How many vias a trip request holds. */
    override fun getMaxViaCount(): Int = getInt("MAX_VIA_COUNT", 1)

    /** How many locations a trip request may avoid (anti-vias). */
    override fun getMaxAntiViaCount(): Int = getInt("MAX_ANTI_VIA_COUNT", 0)

    /** PUSH_FEATURES: the push features as bits (1 connection, 2 interval, 4 journey, 16 news feeds). */
    fun hasFeature(mode: Int): Boolean = getInt("PUSH_FEATURES", 0) and mode != 0

    fun isPushEnabled(mode: Int): Boolean = hasFeature(mode)

    /** PUSH_MODE: how alerts reach the device, as bits (1 the push server, 2 alarms on the device). */
    fun hasPushMode(mode: Int): Boolean = getInt("PUSH_MODE", 1) and mode != 0

    /** A journey's details can be loaded again (JOURNEY_REFRESH). */
    fun isJourneyRefreshEnabled(): Boolean = getBoolean("JOURNEY_REFRESH", true)

    /** Lists of real-time data refresh with a pull (REALTIME_REFRESH). */
    fun isRealtimeRefreshEnabled(): Boolean = getBoolean("REALTIME_REFRESH", true)

    /** Data of the device is not loaded again; the app has none. */
    fun isOfflineRefreshDisabled(): Boolean = false

    /** Stops a journey passes without times get no row (HIDE_STOPS_WITHOUT_TIMES). */
    fun hideStopsWithoutTimes(): Boolean = getBoolean("HIDE_STOPS_WITHOUT_TIMES", false)

    /** Whether lists refresh with a swipe down. */
    fun isSwipeRefreshEnabled(): Boolean = getBoolean("SWIPE_REFRESH_ENABLED", true)

    /** Whether followed connections are dropped two hours after their departure. */
    fun shouldRemoveOldFollows(): Boolean = getBoolean("PUSH_REMOVE_OLD_FOLLOWS", false)

    /** Push is offered for one of the features in [mode] (bits of PUSH_FEATURES). */
    fun isPushAvailable(mode: Int): Boolean = hasFeature(mode)

    /** The saved places of quick access ("take me there"). */
    fun isTakeMeThereEnabled(): Boolean = getBoolean("TAKEMETHERE_ENABLED", false)

    /** How the tariff list looks (TARIFF_LAYOUT_MODE: SIMPLE or DEFAULT). */
    enum class TariffLayoutMode { SIMPLE, DEFAULT }

    /** Whether the tariff list groups its fares by their sets (TARIFFSCREEN_TARIFF_LIST_MODE). */
    enum class TariffListMode { GROUPED, UNGROUPED }

    fun tariffLayoutMode(): TariffLayoutMode = getEnum("TARIFF_LAYOUT_MODE", TariffLayoutMode.DEFAULT)

    /** A fare search's list refreshes with a swipe down (TARIFFSCREEN_SWIPE_REFRESH). */
    fun isTariffSwipeRefreshEnabled(): Boolean = getBoolean("TARIFFSCREEN_SWIPE_REFRESH", true)

    /** A fare search's list has a refresh entry in the menu (TARIFFSCREEN_REFRESH_ACTION). */
    fun isTariffRefreshActionEnabled(): Boolean = getBoolean("TARIFFSCREEN_REFRESH_ACTION", false)

    /** The constant of [default]'s enum the key names; [default] when it names none. */
    inline fun <reified T : Enum<T>> getEnum(key: String, default: T): T =
        getString(key)?.let { name -> enumValues<T>().firstOrNull { it.name == name } } ?: default

    /** The values the app's web links fill in for their placeholders ({lang}...). */
    val urlParameters: Map<String, String>
        get() = mapOf("lang" to java.util.Locale.getDefault().language)

    /** Whether the app searches online or on data of the device; it has no offline data. */
    enum class AppMode { ONLINE, OFFLINE }

    fun appMode(): AppMode = AppMode.ONLINE

    /** How connections are searched: online only (the app has no offline data). */
    enum class ConnectionMode { ONLINE, OFFLINE, HYBRID }

    fun getConnectionMode(): ConnectionMode = ConnectionMode.ONLINE

    /** Result screens offer a refresh action. */
    fun hasRefreshAction(): Boolean = getBoolean("REFRESH_ACTION", true)

    /** The grouping of connections on the overview (1: none, 2: group filter). */
    fun connectionGroupMode(): Int = getGroupMode()

    /** How the overview offers its sort options. */
    enum class OverviewSortLayoutMode { MENU, BUTTONS }

    fun isPullToRefreshEnabled(): Boolean = isSwipeRefreshEnabled()

    /** When the trip planner searches: on the search button only, or as soon as a request is complete. */
    enum class SearchTrigger { MANUAL_ONLY, AUTOMATIC, AUTOMATIC_START, ANY_INPUT }

    /** Whether the trip planner starts from the current position: never, when both fields are empty, always. */
    enum class RequestInitCurrentPosMode { OFF, ON_DEMAND, ALWAYS }

    companion object {
        /** The one config object of the app, set up by [TalnolorApplication]. */
        lateinit var instance: MainConfig
    }
}
