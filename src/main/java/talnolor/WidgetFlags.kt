package talnolor

import android.content.Context

/** The nearby departures widgets' flag kept in the app's preferences; each refresh sets it off. */
class WidgetFlags private constructor() {
    fun setEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    companion object {
        private const val PREFERENCES = "widget.flags"
        private const val KEY_ENABLED = "widget.nearbydepartures.background_refresh"

        @JvmStatic
        val instance = WidgetFlags()
    }
}
