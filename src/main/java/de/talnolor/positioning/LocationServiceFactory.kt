package de.talnolor.positioning

import android.content.Context

object LocationServiceFactory {
    private var service: LocationService? = null

    /** The one location service of the app. */
    @JvmStatic
    fun getLocationService(context: Context): LocationService =
        service ?: LocationService(context.applicationContext).also { service = it }
}
