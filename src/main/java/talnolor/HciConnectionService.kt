/*
 * Builds and runs HCI method calls for trip search, search-on-trip, partial connection search and
 * connection reconstruction, using the request execution inherited from HciService. Each path
 * loads option handlers through provideOptionHandlers, which calls the injected provider once and
 * then serves the map from optionsHandlerCache. These handlers feed the journey option mappers and
 * the barrier-free request filter. Every executed result passes through checkResult, which
 * rethrows response errors unless ignoreErrors is set. Via points come from buildViaList.
 */
package talnolor

import de.talnolor.data.Connection
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HciConnectionService(configuration: HciConfig, client: HttpClient, optionsHandlersProvider: HciAccessConfig) : HciService(configuration, client) {
    /**
     * Filled by provideOptionHandlers; while it is null, the next call asks the provider again.
     */
    var optionsHandlerCache: Map<String, HciOptionHandler>? = null
    /**
     * When true, checkResult swallows ErrorWithMessage, so callers get the result without a thrown
     * error.
     */
    var ignoreErrors: Boolean = false
    val optionsHandlersProvider: suspend () -> Map<String, HciOptionHandler> = optionsHandlersProvider

    companion object {
        const val ZERO = 0x00
    }

    /**
     * Applies request options, then, if a journey is set, anchors the search on its id in JI mode,
     * departing from the first stop. Throws IllegalArgumentException if the journey has no stop
     * list, an empty one, or no departure date.
     */
    suspend fun createSearchOnTripRequest(request: TripRequest): HciMethodCall
    {
        val searchRequest = SearchOnTripRequest()
        val cachedProvide = provideOptionHandlers()
        val optionsMapper = JourneyOptionsMapper(cachedProvide)
        optionsMapper.applyRequest(searchRequest, searchRequest, request)
        val journey = request.journey
        if (journey != null)
        {
            searchRequest.jid = request.getJourneyId()
            searchRequest.sotMode = SearchOnTripMode.JI
            val stops = journey.stops ?: throw IllegalArgumentException("journey stops must be set")

            val firstStop = stops.firstOrNull() ?: throw IllegalArgumentException("journey must have any stop")
            val departureDate = stops.departure ?: throw IllegalArgumentException("departure date must be set")
            // The stops' departure date plus the first stop's departure time gives the date and
            // time sent with the departure location.
            val dateTime = TimeUtils.toDateTime(departureDate, firstStop.departureTime)
            val location = LocationMapper.toHciLocation(firstStop.location)
            searchRequest.locData = LocationData(location, HciUtils.formatDate(dateTime), HciUtils.formatTime(dateTime, true), LocationDataType.DEP)
        }

        // Only the request's own vias; the connection's stops are never added on this path.
        searchRequest.viaList = buildViaList(request, false)
        return HciMethodCall(searchRequest, SearchType.SEARCH_ON_TRIP, getRequestConfig(request))
    }

    suspend fun createTripSearchRequest(request: TripRequest, requestData: String?): HciMethodCall
    {
        val tripSearchRequest = TripSearchRequest()
        val optionHandlers = provideOptionHandlers()
        TripSearchOptions(requestData, optionHandlers).applyTo(tripSearchRequest, request)
        return HciMethodCall(tripSearchRequest, SearchType.TRIP_SEARCH, getRequestConfig(request))
    }

    suspend fun getRequestConfig(request: TripRequest): RequestConfig
    {
        val optionHandlers = provideOptionHandlers()
        // A missing "baim" handler makes the lookup yield null, which is passed on as is.
        val barrierFree = HciUtils.isBarrierFree(request, optionHandlers["baim"])
        return RequestConfig(requestFilter = barrierFree)
    }

    fun checkResult(hciResult: HciResult)
    {
        try
        {
            HciUtils.checkResponseErrors(hciResult)
        }
        catch (exception: ErrorWithMessage)
        {
            // Errors are only tolerated when ignoreErrors is set
            if (!ignoreErrors)
            {
                throw exception
            }
            (exception.message ?: exception.hciError.text).toString()
        }
    }

    /**
     * Picks the section's departure context when fromDeparture is true, otherwise its arrival
     * context, and throws IllegalArgumentException if that context is null. The request is sent as
     * a single frame and checked before conversion.
     */
    suspend fun searchPartialConnection(sectionIndex: Int, partIndex: Int, connection: Connection, request: TripRequest, fromDeparture: Boolean): HciConnectionData
    {
        val cachedOptions = provideOptionHandlers()
        val optionsMapper = JourneyOptionsMapper(cachedOptions)
        val section = connection.getSection(sectionIndex)
        val contexts = section.getSearchContexts()
        val coord = if (fromDeparture) contexts.departureContext else contexts.arrivalContext
        val partValue = coord ?: throw IllegalArgumentException("Partial search not possible for this consection")
        val sequence = PartialSearchInput(SectionContext(partIndex, partValue), 0x02)
        val partialRequest = PsInputWrapper(sequence)
        // Passes null as the first argument where createSearchOnTripRequest passes the search
        // request.
        optionsMapper.applyRequest(null, partialRequest, request)
        // The via list, options and request config come from request.
        partialRequest.viaList = buildViaList(request, false)
        val frame = HciMethodCall(partialRequest, SearchType.PARTIAL_SEARCH, getRequestConfig(request))
        val hciResult = this.executeFrames(arrayOf(frame))
        checkResult(hciResult)
        // The connection data is built by HciRequestAction on the Default dispatcher.
        return withContext(Dispatchers.Default, HciRequestAction(request, hciResult))
    }

    // The handlers are loaded once and cached afterwards
    suspend fun provideOptionHandlers(): Map<String, HciOptionHandler>
    {
        // The provider's result is stored before it is returned, so an empty map is cached too and
        // later calls skip the provider.
        return optionsHandlerCache ?: this.optionsHandlersProvider().also { optionsHandlerCache = it }
    }

    suspend fun reconstructConnection(request: TripRequest, includeVias: Boolean, dataView: MapMarkerData?): Connection?
    {
        // Needs a connection or a vnParameter; with neither, it throws.
        if (request.connection == null && request.vnParameter == null)
        {
            throw IllegalArgumentException("parameter may not be null")
        } else {
            val reconstructRequest = ReconstructionRequest(getPasslist = true, getPolyline = true, getTariff = true, flags = 0x7eade8df)
            // A null or empty vnParameter sends a via list; otherwise vnParameter is sent as the
            // reconstruction context and no vias are sent.
            if (request.vnParameter.isNullOrEmpty())
            {
                reconstructRequest.viaList = buildViaList(request, includeVias)
            }
            else {
                reconstructRequest.reconstructionContext = request.vnParameter
            }
            val methodCall = HciMethodCall(
                reconstructRequest,
                SearchType.RECONSTRUCTION
            )
            // Built through createRequest so the data view fields can be set before execution.
            val hciRequest = this.createRequest(methodCall)
            if (dataView != null)
            {
                hciRequest.dataViewName = dataView.name
                hciRequest.dataViewVersion = dataView.version
                hciRequest.dataViewProvider = dataView.provider
            }
            val hciResult = this.executeRequest(hciRequest)
            this.checkResult(hciResult)
            // Only the first response counts; if its result is not a ReconstructionResult or has
            // no connections, the method returns null.
            val firstResult = hciResult.responses.firstOrNull()
            val result = firstResult?.result
            val reconstruction = result as? ReconstructionResult
            if (reconstruction != null)
            {
                val connections = reconstruction.connections
                if (connections.isNotEmpty())
                {
                    // Only the first connection is built; a null common part throws here.
                    return JourneyFactory.buildJourney(reconstruction.contextBefore, reconstruction.contextAfter, connections[0], reconstruction.common!!, reconstruction.extraData, true)
                }
            }
        }
        return null
    }

    suspend fun tripSearch(request: TripRequest, requestData: String?): HciResult
    {
        // With neither connection nor journey set, this is a plain trip search. Otherwise it is a
        // search on trip, which uses only the journey, if one is set.
        val methodCall = if (request.connection == null && request.journey == null)
        {
            this.createTripSearchRequest(request, requestData)
        }
        else {
            this.createSearchOnTripRequest(request)
        }
        val hciResult = this.executeFrames(arrayOf(methodCall))
        this.checkResult(hciResult)
        return hciResult
    }

    /**
     * The request's vias with their stay; with [includeVias] also the stops the connection to
     * search from goes through.
     */
    private fun buildViaList(request: TripRequest, includeVias: Boolean): List<ViaPoint> {
        // Locations and durations are paired by index, and null locations are skipped. Example:
        // locations [A, null, B] with durations [5, 0] give A with a stay of 5, and B with no stay
        // because index 2 has no duration. A duration of zero or less also means no stay.
        val vias = request.viaLocations.indices.mapNotNull { i ->
            request.viaLocations[i]?.let { ViaPoint(LocationMapper.toHciLocation(it), request.viaDurations.getOrNull(i)?.takeIf { it > 0 }) }
        }
        // With includeVias, the connection's via locations follow the request's vias, and they
        // carry no stay.
        val connectionVias = if (includeVias) request.connection?.viaLocations.orEmpty().map { ViaPoint(LocationMapper.toHciLocation(it.location)) } else emptyList()
        return vias + connectionVias
    }
}
