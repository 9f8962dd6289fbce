/*
 * Builds journey search requests, sends them through the inherited frame execution and converts
 * the responses into `JourneyDetail` or `Journey` lists. Bounding-box and match requests each
 * assemble a list of `FilterEntry` values from optional request fields, send one call and hand its
 * result to the shared `toJourneyList`. That function accepts only geo-position or match results
 * and throws for anything else, including null. `fetchJourneyDetails` batches one details call per
 * handle into a single frame request.
 */
package talnolor

import android.text.TextUtils
import de.talnolor.data.Journey
import de.talnolor.data.JourneyDetail
import de.talnolor.data.JourneyHandle
import io.ktor.client.HttpClient

class HciJourneyService(configuration: HciConfig, client: HttpClient) : HciService(configuration, client) {

    suspend fun journeyBoundingBoxRequest(request: BoundingBoxRequest): List<JourneyDetail> {
        val geoPosRequest = JourneyGeoPosRequest(rect = HciUtils.toBoundingBox(request.boundingBox))

        val maxResults = request.maxResults
        // Only a positive limit is copied, so 0 or a negative value leaves the request's own
        // default in place.
        if (maxResults > 0) {
            geoPosRequest.maxResults = maxResults
        }

        val list = ArrayList<FilterEntry>()
        var needProducts = false
        // The filters follow a precedence. A journey handle wins, then a connection's
        // reconstruction key, then a stop id. `list.add` returns true, so the `run` branch
        // executes only when `journey` is null.
        request.journey?.let {
            list.add(FilterEntry(JourneyFilterType.JID, mode = FilterMode.INC, value = it.handle?.data))
        } ?: run {
            val connection = request.connection
            if (connection == null) {
                request.stopId?.let {
                    if (!TextUtils.isEmpty(it)) {
                        list.add(FilterEntry(JourneyFilterType.STATIONS, mode = FilterMode.INC, value = it))
                    }
                }
                // The product mask is applied only in this branch, with neither a journey nor a
                // connection, whether or not a stop id was added.
                needProducts = true
            } else {
                list.add(
                    FilterEntry(
                        JourneyFilterType.CTX_RECON, mode = FilterMode.INC,
                        value = connection.reconstructionKey
                    )
                )
            }
        }

        if (needProducts) {
            val productMask = request.productMask
            if (productMask != null) {
                list.add(FilterEntry(JourneyFilterType.PROD, mode = FilterMode.BIT, value = productMask.toString()))
            }
        }

        val authorization = request.authorization
        if (!authorization.isNullOrEmpty()) {
            list.add(FilterEntry(JourneyFilterType.ATTRJ, mode = FilterMode.INC, value = authorization))
        }
        geoPosRequest.filters = list

        val startIndex = request.startIndex
        val count = request.count
        // Both values must be positive. For example, startIndex 0 with count 10 leaves the range
        // unset. Note that `rangeEnd` receives `count` as given.
        if (startIndex > 0 && count > 0) {
            geoPosRequest.rangeStart = startIndex
            geoPosRequest.rangeEnd = count
        }

        // Each listed search mode maps to the calc mode of the same name. Any other mode gives
        // null, and `calcType` is then left untouched.
        val calcMode: JourneyCalcMode? = when (request.searchMode) {
            JourneySearchMode.CALC_REPORT -> JourneyCalcMode.CALC_REPORT
            JourneySearchMode.CALC_ONLY -> JourneyCalcMode.CALC_ONLY
            JourneySearchMode.CALC -> JourneyCalcMode.CALC
            JourneySearchMode.REPORT_ONLY -> JourneyCalcMode.REPORT_ONLY
            JourneySearchMode.CALC_FOR_REPORT -> JourneyCalcMode.CALC_FOR_REPORT
            JourneySearchMode.CALC_FOR_REPORT_START -> JourneyCalcMode.CALC_FOR_REPORT_START
            JourneySearchMode.REPORT_ONLY_WITH_STOPS -> JourneyCalcMode.REPORT_ONLY_WITH_STOPS
            else -> null
        }

        calcMode?.let { geoPosRequest.calcType = it }

        val calls = arrayOf(HciMethodCall(geoPosRequest, SearchType.JOURNEY_GEO_POS))

        val response = executeFrames(calls)

        // Response errors are checked before the result is read. Only the first frame is used, and
        // a missing frame passes null, which makes `toJourneyList` throw.
        HciUtils.checkResponseErrors(response)

        val frame = response.responses.firstOrNull()
        return toJourneyList(frame?.result)
    }

    /**
     * All handles go out in one frame request. Responses that are not details results, or that
     * lack a journey or common data, are dropped. The list can therefore be shorter than `handles`
     * and follows the response order.
     */
    suspend fun fetchJourneyDetails(vararg handles: JourneyHandle): List<Journey> {
        return executeFrames(
                handles.map {
                    HciMethodCall(
                            JourneyDetailsRequest(jid = it.data),
                            SearchType.JOURNEY_DETAILS
                    )
                }.toTypedArray()
        ).responses.mapNotNull {
            val detailsResult = it.result as? JourneyDetailResult

            val hciJourney = detailsResult?.journey ?: return@mapNotNull null
            val common = detailsResult.common ?: return@mapNotNull null
            // Both parts are validated before conversion; `buildJourney` receives the validity
            // window, plan time and the journey's own stops.
            HciValidator.check(hciJourney)
            HciValidator.check(common)
            HciUtils.toJourneyData(
                    hciJourney, common,
                    UtilsBlocking.buildJourney(
                            hciJourney, common, detailsResult.validFrom, detailsResult.validUntil, detailsResult.planTime,
                            stops = hciJourney.stops
                    ),
            )
        }
    }

    companion object {
        /**
         * Both request methods share this function. Only geo-position and match results carry the
         * fields it needs, and any other type, or null, throws `IllegalArgumentException`.
         */
        fun toJourneyList(response: BaseSerializable?): List<JourneyDetail> {
            val journeys: List<HciJourney>
            val common: CommonData?
            val originId: String?
            val destinationId: String?
            when (response) {
                is JourneyGeoPosResult -> {
                    journeys = response.journeys
                    common = response.common
                    originId = response.originId
                    destinationId = response.destinationId
                }

                is JourneyMatchResult -> {
                    journeys = response.journeys
                    common = response.common
                    originId = response.originId
                    destinationId = response.destinationId
                }

                else -> throw IllegalArgumentException("Illegal HCI method in response")
            }

            // Without common data no journey can be resolved, so the result is empty even if
            // journeys were returned.
            common ?: return emptyList()
            return journeys.map { hciJourney ->
                val baseJourney = HciUtils.toJourneyData(hciJourney, common, null)

                // Each selector may find nothing and then yields null. The first stop gets only an
                // arrival, the second only a departure, and the third and fourth both.
                val firstStop = StopLegSelection.select(
                        hciJourney, common,
                        FirstStopSelector
                )?.apply {
                    setArrival()
                }?.build()
                val secondStop = StopLegSelection.select(
                        hciJourney, common,
                        SecondStopSelector
                )?.apply {
                    setDeparture()
                }?.build()
                val thirdStop = StopLegSelection.select(
                        hciJourney, common,
                        ThirdStopSelector
                )?.apply {
                    setDeparture()
                    setArrival()
                }?.build()
                val fourthStop = StopLegSelection.select(
                        hciJourney, common,
                        StopBuilderSelector
                )
                        ?.apply {
                            setDeparture()
                            setArrival()
                        }?.build()

                // A missing origin is filled from the first stop's location name and a missing
                // destination from the second stop's. Existing values are kept.
                val withOrigin =
                        if (baseJourney.origin == null && firstStop != null)
                             baseJourney.copy(origin = firstStop.location.name)
                        else baseJourney

                val journey =
                        if (withOrigin.destination == null && secondStop != null)
                             withOrigin.copy(destination = secondStop.location.name)
                        else withOrigin

                val extras = hciJourney.extras
                // Null extras or null attributes give null here, which becomes an empty list in
                // the constructor below.
                val list = if (extras != null) {
                    extras.attributes?.let { attributes ->
                        ExtraListConverter.convert(
                                ExtraMapper.map(
                                        attributes,
                                        common
                                )
                        )
                    }
                } else {
                    null
                }

                JourneyDetail(
                    journey,
                    firstStop,
                    secondStop,
                    thirdStop,
                    fourthStop,
                    hciJourney.index ?: -1,
                    hciJourney.label,
                    hciJourney.operatingDays.firstOrNull()?.let {
                        HciUtils.toValidityPeriod(
                                it, originId, destinationId, -1,
                                -1
                        )
                    },
                    hciJourney.date?.let { HciUtils.parseLocalDate(it) },
                    hciJourney.status,
                    hciJourney.messages.isNotEmpty(),
                        list ?: emptyList(),
                    extras?.remarks ?: emptyList(),
                    extras?.notes ?: emptyList()
                )
            }.sortedWith(JourneyDateComparator())
        }
    }

    class JourneyDateComparator : Comparator<JourneyDetail> {
        override fun compare(first: JourneyDetail, second: JourneyDetail): Int {
            return compareValues(first.departureDate, second.departureDate)
        }
    }

    suspend fun journeyMatchRequest(request: MatchInput): List<JourneyDetail> {
        val list = ArrayList<FilterEntry>()
        // UIC and product filters are added only when present; the product mask is sent as its
        // decimal string with bit mode.
        if (request.uic != null) {
            list.add(FilterEntry(JourneyFilterType.UIC, mode = FilterMode.INC, value = request.uic))
        }
        if (request.productMask != null) {
            list.add(FilterEntry(JourneyFilterType.PROD, mode = FilterMode.BIT, value = request.productMask.toString()))
        }
        val stopName: String? = request.name
        val dateTime = request.dateTime
        var time: String? = null
        var date: String? = null
        // Time and date are formatted separately. For example, `ignoreTime` true with a dateTime
        // set sends the date but no time, and a null dateTime sends neither.
        if (dateTime != null && !request.ignoreTime) {
            time = HciUtils.formatTime(dateTime, true)
        }
        if (dateTime != null && !request.ignoreDate) {
            date = HciUtils.formatDate(dateTime)
        }
        val location = request.location
        // A null location gives a null location id.
        val locationId = location?.extId
        val query = JourneyMatchRequest(
                filters = list, date = date, locationId = locationId,
                name = stopName, time = time
        )
        // The result goes to `toJourneyList`, which throws unless the response is a match or
        // geo-position result.
        val result = executeRequest(query, SearchType.JOURNEY_MATCH)
        return toJourneyList(result.result)
    }
}
