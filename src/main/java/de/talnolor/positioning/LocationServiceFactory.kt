package de.talnolor.positioning

import android.content.Context

object LocationServiceFactory {
    private var service: LocationService? = null

    /** The one location service of the app (of the application [context] belongs to). */
    @JvmStatic
    fun getLocationService(context: Context): LocationService =
        service?.takeIf { it.context === context.applicationContext } ?: LocationService(context.applicationContext).also { service = it }
}
