package talnolor

import android.content.Context

/** Keeps the station of the last board shown, for the map to show it. */
class StbMapLocation(private val context: Context) {
    suspend fun setLocation(profile: StboardProfile, journey: de.talnolor.data.Journey?) {
        val location = profile.location ?: return
        MapProvider.getMap("StbMapLocation").put("location", TalnolorJson.encodeConnection(location, true))
    }
}
