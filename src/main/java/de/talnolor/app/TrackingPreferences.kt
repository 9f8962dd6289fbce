package de.talnolor.app

import android.content.Context
import de.talnolor.utils.AppUtils

/**
 * The user's consent to usage tracking, kept in the app's preferences. Until the user answers,
 * the config's TRACKING_DEFAULT_ENABLED applies.
 */
class TrackingPreferences private constructor() {
    private val preferences
        get() = AppUtils.context.getSharedPreferences("haf_tracking", Context.MODE_PRIVATE)

    fun isTrackingEnabled(): Boolean =
        preferences.getBoolean(KEY_ENABLED, MainConfig.instance.getBoolean("TRACKING_DEFAULT_ENABLED", false))

    fun setTrackingEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    companion object {
        private const val KEY_ENABLED = "tracking_enabled"
        private val instance = TrackingPreferences()

        @JvmStatic
        fun getInstance(): TrackingPreferences = instance
    }
}
