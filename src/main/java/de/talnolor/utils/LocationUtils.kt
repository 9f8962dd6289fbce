package de.talnolor.utils

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.positioning.GeoPositioning
import talnolor.Location
import talnolor.LocationType

object LocationUtils {
    /** The location that stands for the device's position at the time of a request. */
    @JvmStatic
    fun createCurrentPosition(context: Context): Location =
        Location(context.getString(R.string.haf_current_position), LocationType.CURRENT_POS)

    /** How exact a position is, in metres, when known. */
    @JvmStatic
    fun getAccuracyInMeters(position: GeoPositioning?): Int? = position?.accuracyInMeters

    /** The stations marked favourite in the location history. */
    @JvmStatic
    fun getFavoriteStations(): MutableList<Location> =
        History.getStationHistory().items.filter { it.isFavorite }.mapTo(ArrayList()) { it.data.location }
}
