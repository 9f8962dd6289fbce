package talnolor

import de.talnolor.data.Journey

/** The departure board's own request options: arrivals instead of departures and a journey to filter by. */
interface StationTableRequestOptions {
    fun setArrivalsOnly(arrivalsOnly: Boolean)

    fun isArrivalsOnly(): Boolean

    fun setStationFilter(stationFilter: LocationElement?)

    fun getStationFilter(): LocationElement?
}

/** The journey a board is filtered by. */
class LocationElement(val journey: Journey)

/** Sets the journey a board request is filtered by. */
class SetStationFilter(private val filter: LocationElement?) : (StboardProfile) -> Unit {
    override fun invoke(profile: StboardProfile) {
        profile.journey = filter?.journey
    }
}
