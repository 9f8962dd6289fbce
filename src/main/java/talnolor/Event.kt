package talnolor

/**
 * An event (a concert, a fair...) at a location, in the groups it belongs to, from its start to its end.
 */
data class Event(
    val id: String,
    val name: String,
    val location: Location,
    val start: Timestamp2?,
    val end: Timestamp2?,
    val groupIds: List<String> = emptyList(),
    val description: String? = null,
)

/** A kind of events (a filter of the event list). */
data class EventGroup(val id: String, val name: String?, val icon: String? = null)

/** Events and the locations they take place at, drawn on a map. */
class EventCollection(val events: List<Event>, val locations: List<Location>)
