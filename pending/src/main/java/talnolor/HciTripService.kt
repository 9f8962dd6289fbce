/*
 * Runs a one-field text search against the HCI backend and turns each matched suggestion into
 * ready-to-start requests: trip requests for connection matches and station-board profiles for
 * departure or arrival matches. The request may carry a position and radius. Every location index
 * in the single response is resolved against its common location table through LocationMapper. All
 * items built from one response share the same timestamp and direction.
 */
package talnolor

import io.ktor.client.HttpClient

class HciTripService(
    configuration: HciConfig,
    client: HttpClient
) :
    HciService(configuration, client) {
    private val converter = LocationMapper()
    suspend fun oneFieldSearch(
        name: String, location: GeoPoint?,
        maxDist: Int?
    ): List<Any> {
        val request = OneFieldSearchRequest(name)
        request.searchMode = 2
        // Without a location the search goes out by name only; note that TripPosition receives
        // yCoord before xCoord.
        if (location != null) {
            val loc = TripPosition(
                location.yCoord,
                location.xCoord
            )
            // maxDist is stored as the position's offset and may be null.
            loc.offset = maxDist
            request.location = loc
        }
        return buildList {
            val results = executeSingleRequest(
                request, SearchType.ONE_FIELD_SEARCH
            ).result as? OneFieldResult
            // If the result is missing, of another type or lacks common data, the returned list
            // stays empty.
            results?.common?.run {
                val date = if (results.date != null && results.time != null)
                        DateTimeUtils.toTimestamp(HciUtils.parseDateTime(results.date, results.time))
                    else null
                // When date or time is absent, a zero timestamp is used instead of null.
                val nextDate = date ?: Timestamp(0)
                // Reference comparison with Direction.DEP; any other value, including null, gives
                // false.
                val departureSearch = results.direction === Direction.DEP

                val tosListItems = results.matches.flatMap { suggestion ->
                    val locations = locations

                    when (suggestion.type) {
                        AutocompleteSuggestionType.CON -> {
                            // Via stops are resolved once per suggestion and shared by every
                            // request built from it.
                            val vias = suggestion.viaRefs.map { converter.toLocation(locations[it], this) }.toTypedArray()
                            // Every arrival and departure pairing gives one TripRequest, e.g. 2
                            // arrival and 3 departure refs give 6 requests; the departure location
                            // is passed first, the arrival second.
                            suggestion.arrivalRefs.flatMap { indexA ->
                                suggestion.departureRefs.map { indexB ->
                                    val locationA = converter.toLocation(locations[indexA], this)
                                    TripRequest(
                                        converter.toLocation(locations[indexB], this),
                                        locationA,
                                        nextDate, departureSearch
                                    ).apply {
                                        setVias(vias)
                                    }
                                }
                            }
                        }
                        // One station-board profile per departure reference; the STB_ARR branch
                        // below does the same for arrival references.
                        AutocompleteSuggestionType.STB_DEP -> {
                            suggestion.departureRefs.map { index ->
                                StboardProfile(
                                    converter.toLocation(locations[index], this
                                ), nextDate, departureSearch
                                )
                            }
                        }
                        AutocompleteSuggestionType.STB_ARR -> {
                            suggestion.arrivalRefs.map { index ->
                                StboardProfile(
                                    converter.toLocation(locations[index], this
                                ), nextDate, departureSearch
                                )
                            }
                        }
                        else -> emptyList()
                    }
                }
                addAll(tosListItems)
            }
        }
    }
}
