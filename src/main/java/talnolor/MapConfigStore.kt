package talnolor

import de.talnolor.data.MapConfigs

/** The server's map configs as read from the app's file, once. */
object MapConfigStore {
    var cached: MapConfigs? = null
    var loaded: Boolean = false
}
