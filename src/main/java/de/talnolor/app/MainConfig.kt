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

    companion object {
        /** The one config object of the app, set up by [TalnolorApplication]. */
        lateinit var instance: MainConfig
    }
}
