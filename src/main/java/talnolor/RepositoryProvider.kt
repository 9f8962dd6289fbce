package talnolor

import android.content.Context

/** The timetable services the screens load their data from, each talking to the configured server. */
object RepositoryProvider {
    @JvmStatic
    fun getLocationService(context: Context): LocationService =
        LocationService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
}
