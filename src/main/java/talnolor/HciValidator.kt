package talnolor

object HciValidator {
    /** A journey of an answer needs its id and stops that point to locations. */
    @JvmStatic
    fun check(journey: HciJourney) {
        if (journey.jid.isEmpty() || journey.stops.any { it.locationIndex < 0 }) throw HciDataException("Invalid journey ${journey.jid}")
    }

    /** The common lists need a name for every location. */
    @JvmStatic
    fun check(common: CommonData) {
        if (common.locations.any { it.name == null }) throw HciDataException("Location without name")
    }
}
