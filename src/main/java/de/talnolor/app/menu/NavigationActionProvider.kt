/*
 * Keeps a registry of navigation actions keyed by their tags. Menus and screens look actions up
 * through it. The built-in actions are registered when the object is first used. Later `register`
 * calls can add actions or replace one by reusing its tag.
 */
package de.talnolor.app.menu

import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Emergency
import de.talnolor.app.menu.navigationactions.Events
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.app.menu.navigationactions.LiveMap
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.app.menu.navigationactions.More
import de.talnolor.app.menu.navigationactions.MyTrain
import de.talnolor.app.menu.navigationactions.NavigationAction
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.OnTime
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.app.menu.navigationactions.TrafficNews
import de.talnolor.app.menu.navigationactions.TrainSearch

/**
 * All navigation actions of the app, found by their tags: the app's own and those registered
 * by other parts.
 */
object NavigationActionProvider {
    /**
     * A LinkedHashMap keeps the registration order. Re-putting an existing tag swaps in the new
     * action but leaves it in its old position.
     */
    private val actions = LinkedHashMap<String, NavigationAction>()

    /**
     * Runs on first access to the object, so the built-in actions are present before any lookup or
     * outside registration.
     */
    init {
        for (action in listOf(
            Home, ConnectionSearch, StationTable, Favorites, MobilityMap, LiveMap, News, TrafficNews,
            Push, NetworkMaps, OnTime, Settings, Emergency, Events, MyTrain, TrainSearch, TicketShop, More
        )) {
            register(action)
        }
    }

    /**
     * The last action registered under a tag wins, so registering after `init` overrides a
     * built-in action with the same tag.
     */
    @JvmStatic
    fun register(action: NavigationAction) {
        actions[action.tag] = action
    }

    /**
     * Returns null when no registered action carries the tag.
     */
    @JvmStatic
    fun getActionByTag(tag: String?): NavigationAction? = actions[tag]

    /** The action whose label is the given key. */
    @JvmStatic
    fun getActionByKey(key: String?): NavigationAction? = actions.values.find { it.label != null && it.label == key }
}
