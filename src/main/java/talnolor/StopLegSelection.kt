package talnolor

/**
 * Picks one stop of a journey in an answer and starts a [StopBuilder] for it.
 */
object StopLegSelection {
    @JvmStatic
    fun select(journey: HciJourney, common: CommonData, selector: (List<HciStop>) -> HciStop?): StopBuilder? =
        selector(journey.stops)?.let { StopBuilder(it, common) }
}

/** The journey's first stop. */
object FirstStopSelector : (List<HciStop>) -> HciStop? {
    override fun invoke(list: List<HciStop>): HciStop? = list.firstOrNull()
}

/** The journey's last stop, when it has more than one. */
object SecondStopSelector : (List<HciStop>) -> HciStop? {
    override fun invoke(list: List<HciStop>): HciStop? = list.takeIf { it.size >= 2 }?.last()
}

/** The stop between first and last of a three- or four-stop list (where the search asked for). */
object ThirdStopSelector : (List<HciStop>) -> HciStop? {
    override fun invoke(list: List<HciStop>): HciStop? = list.takeIf { it.size == 3 || it.size == 4 }?.get(1)
}
