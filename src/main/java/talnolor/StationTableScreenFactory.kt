package talnolor

/** Creates the board screen of a checked board request. */
object StationTableScreenFactory {
    @JvmStatic
    fun create(journey: de.talnolor.data.Journey?, profile: StboardProfile, replace: Boolean, offline: Boolean): TalnolorView =
        StationTableScreen.newInstance(profile, offline)
}
