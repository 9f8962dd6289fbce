package talnolor

/**
 * A connection request the trip's locations and direction are written into.
 */
interface LocationsRequest {
    fun setDepartFlag(depart: Boolean)
    fun setSecondaryDepartFlag(depart: Boolean)
    fun setIndoor(indoor: Boolean)
    fun setStartLocations(locations: List<HciLocation>)
    fun setTargetLocations(locations: List<HciLocation>)
}
