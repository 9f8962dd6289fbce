package de.talnolor.tracking

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import talnolor.Tracker

/**
 * Hands the app's tracking events and screens to the registered trackers.
 */
object Webbug {
    @JvmStatic
    val trackers: MutableList<Tracker> = CopyOnWriteArrayList()

    open class Parameter(val key: String, val value: String?)

    @JvmStatic
    fun trackEvent(key: String, vararg params: Parameter?) {
        val map = toMap(params)
        for (tracker in trackers) tracker.trackEvent(key, map)
    }

    /** An event of a kind ([key] with "*") for one of its items ([label]). */
    @JvmStatic
    fun trackEvent(key: String, label: String, vararg params: Parameter?) = trackEvent(key.replace("*", label), *params)

    @JvmStatic
    fun trackScreen(activity: Activity, key: String, vararg params: Parameter?) {
        val map = toMap(params)
        for (tracker in trackers) tracker.trackScreen(key, map, activity)
    }

    private fun toMap(params: Array<out Parameter?>): HashMap<String, String?> {
        val map = HashMap<String, String?>()
        for (param in params) if (param != null) map[param.key] = param.value
        return map
    }
}
