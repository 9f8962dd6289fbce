package talnolor

/**
 * The locations of a search by position for events, with the events of the day and their groups.
 */
class LocationResult(result: LocationListResult) {
    val locations: List<Location> = result.locations.map { LocationMapper.toLocation(it, result.common) }

    val groups: List<EventGroup> = result.groups.map { EventGroup(it.id, it.name, it.icon) }

    val events: List<Event> = result.events.mapNotNull { event ->
        val common = result.common ?: return@mapNotNull null
        val location = common.locations.getOrNull(event.locationIndex) ?: return@mapNotNull null
        Event(
            event.id, event.name, LocationMapper.toLocation(location, common),
            event.start?.let { HciUtils.parseDateAndTime(event.date, it) },
            event.end?.let { HciUtils.parseDateAndTime(event.date, it) },
            event.groupIndices.mapNotNull { result.groups.getOrNull(it)?.id },
            event.description,
        )
    }
}
