/*
 * Keeps the station table request profile as a singleton state and stores it as a parameter string
 * in a map under its key. At creation it restores a saved profile if the string parses. The
 * setters change the profile through modify. applyTabRules makes the departure flag match a tab
 * that STATION_TABLE_TABS lists.
 */
package talnolor

import de.talnolor.app.MainConfig

object DepartureRequestState : MapBackedState<StboardProfile>(
    StboardProfile(),
    { StboardProfile(it) },
    "AbfahrtRequest"
), ParamsHolder, StationTableRequestOptions {

    init {
        val serialized = map.get(key)
        if (serialized != null) {
            val profile = RequestParams.parseParams(StboardProfile::class.java, serialized)
            if (profile != null) {
                update(profile)
            }
        }
    }

    override fun setArrivalsOnly(arrivalsOnly: Boolean) {
        // departFlag is set for departures (see applyTabRules), so arrivals only clears it.
        modify { departFlag = !arrivalsOnly }
    }

    override fun isArrivalsOnly(): Boolean {
        return !current.departFlag
    }

    override fun setStationFilter(stationFilter: LocationElement?) {
        modify(SetStationFilter(stationFilter))
    }

    override fun getStationFilter(): LocationElement? {
        // The filter is rebuilt from the profile's journey on each call; a profile with no journey
        // gives null.
        return current.journey?.let { LocationElement(it) }
    }

    override fun applyTabRules(value: StboardProfile) {
        // If the config is missing or lists neither DEPARTURE nor ARRIVAL, the flag is simply
        // flipped: true becomes false and false becomes true.
        if (value.departFlag && MainConfig.instance.getString("STATION_TABLE_TABS")?.contains("DEPARTURE") != true) {
            value.departFlag = false
        } else if (!value.departFlag && MainConfig.instance.getString("STATION_TABLE_TABS")?.contains("ARRIVAL") != true) {
            value.departFlag = true
        }
    }

    override fun persist(profile: StboardProfile) {
        map.put(key, profile.toParamString(0))
    }

    /** The board's time goes back to now. */
    fun resetStationTableNow() = modify { applyRequestTime(null) }
}
