package talnolor

import android.content.Context
import de.talnolor.utils.AppUtils

/**
 * The app's named key-value stores, kept in the app's shared preferences.
 */
object PreferenceFactory {
    class Store(private val context: Context, private val name: String) {
        private val preferences get() = context.getSharedPreferences(name, Context.MODE_PRIVATE)

        operator fun get(key: String?): String? = key?.let { preferences.getString(it, null) }

        fun put(key: String, value: String?) = preferences.edit().putString(key, value).apply()

        fun remove(key: String) = preferences.edit().remove(key).apply()
    }

    @JvmStatic
    fun getStore(name: String): Store = Store(AppUtils.context, name)
}
