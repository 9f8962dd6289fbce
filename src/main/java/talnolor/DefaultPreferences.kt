package talnolor

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default shared preferences, where its settings switches are kept.
 */
object DefaultPreferences {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
