/*
 * Converts one raw HCI connection, together with the shared CommonData lookup tables, into a
 * Connection model. buildJourney turns each raw section into a JourneySection when the section
 * carries a journey request, or into an IndividualSection for walking, bike, car and similar legs.
 * Index references are resolved against the CommonData tables along the way. After the sections
 * are built, it derives the connection-wide values: messages, eco data, tariff info, date, buffer,
 * overall transport mode, problem status, reachability and availability. The section list must be
 * built first, because the overall mode is read from its first and last entries.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.EcoInformation
import de.talnolor.data.ProblemState
import de.talnolor.data.Directions
import de.talnolor.data.IconEntry
import de.talnolor.data.IndividualSection
import de.talnolor.data.JourneySection
import de.talnolor.data.PathStyle
import de.talnolor.data.Section
import de.talnolor.data.TrafficInfo
import haf.NoRetinaUrls

/**
 * Builds a [Connection] from an [HciConnection].
 */
object JourneyFactory {
    /**
     * Every output depends only on the arguments. Throws HciDataException when a section cannot be
     * fetched or has fewer than two usable stops. It also relies on hciCon having at least one
     * section, since first() on an empty list throws NoSuchElementException. periodBegin and
     * periodEnd are passed through both to stop sequence building and to the operation-days
     * period.
     */
    @JvmStatic
    fun buildJourney(
        periodBegin: String?,
        periodEnd: String?,
        hciCon: HciConnection,
        commonData: CommonData,
        baseMessages: List<HciMessage>?,
        calculateLegForImmied: Boolean
    ): Connection {
        // add to allMessages
        val downloadMessages = HciUtils.toMessages(commonData, baseMessages)
        // Connection-level messages come first in the combined list, followed by the messages from
        // baseMessages.
        val allMessages = HciUtils.toMessages(commonData, hciCon.messages) + downloadMessages

        val hciSections = hciCon.sections
        val secIndexRange = hciSections.indices

        // sections
        val secArr: List<Section> = secIndexRange.map { index ->
            val hciSection = hciSections[index]
            // Any section type not listed here maps to UNKNOWN rather than failing.
            val connectionType = when (hciSection.type) {
                SectionType.JNY -> ConnectionType.JOURNEY
                SectionType.TRANSFER -> ConnectionType.TRANSFER
                SectionType.WALK -> ConnectionType.WALK
                SectionType.BIKE -> ConnectionType.BIKE
                SectionType.KISSRIDE -> ConnectionType.KISSRIDE
                SectionType.PARKRIDE -> ConnectionType.PARKRIDE
                SectionType.TAXI -> ConnectionType.TAXI
                SectionType.TETA -> ConnectionType.TETA
                SectionType.DEVIATION -> ConnectionType.DEVIATION
                SectionType.CHECKIN -> ConnectionType.CHECKIN
                SectionType.CHECKOUT -> ConnectionType.CHECKOUT
                else -> ConnectionType.UNKNOWN
            }
            // The same index is looked up again through HciUtils.getItemAt, and a null result
            // aborts the whole connection with HciDataException.
            val section = HciUtils.getItemAt(hciSections, index)
                ?: throw HciDataException("Illegal connection section $index")
            val req = section.journeyRequest
            val arrival = section.arrival
            val departure = section.departure
            // Use the journey's stops if there are enough, else only departure and arrival
            val stopPoints = req?.stops?.takeIf { it.size >= 2 } ?: listOfNotNull(departure, arrival)
            val usedPointsList = stopPoints.toMutableList()
            // Reached when there are no usable journey stops and the departure or arrival is
            // missing, since listOfNotNull then yields fewer than two points.
            if (usedPointsList.size < 2) throw HciDataException("Not enough stops defined for connection section $index")
            // The section's own departure and arrival replace the ends of the stop list and keep
            // the stops in between. For example, stops [A, B, C] with departure D and arrival E
            // become [D, B, E], and a two-element list becomes just [D, E].
            if (departure != null) {
                usedPointsList.removeFirst()
                usedPointsList.add(0, departure)
            }
            if (arrival != null) {
                usedPointsList.removeLast()
                usedPointsList.add(arrival)
            }
            // The stop sequence is built from the adjusted list, not from the raw journey stops.
            val stopSequence = UtilsBlocking.buildJourney(
                req,
                commonData,
                periodBegin,
                periodEnd,
                hciCon.id,
                stops = usedPointsList
            )
            // Both direction names are read from the same raw section, and the boolean flag
            // selects which one is returned.
            val directions = Directions(
                HciUtils.getDirectionName(hciSection, true),
                HciUtils.getDirectionName(hciSection, false)
            )
            val sectionMessages = HciUtils.toMessages(commonData, hciSection.messages)
            val summary = hciSection.summary
            val gisRoute = hciSection.gisRoute
            val journeyRequest = hciSection.journeyRequest
            // The presence of a journey request alone decides between a journey section and an
            // individual section, regardless of connectionType.
            if (journeyRequest != null) {
                val icon =
                    NodeUtils.createJourneyIcon(
                        gisRoute,
                        journeyRequest.icons?.let {
                            NodeUtils.toIconEntries(
                                it,
                                commonData
                            )
                        },
                        NoRetinaUrls,
                        commonData
                    )
                val baseJourney = HciUtils.toJourneyData(journeyRequest, commonData, null)
                val status =
                    when {
                        // Either end being unavailable marks the journey CANCEL, and departure is
                        // checked first.
                        hciSection.departure?.departureAvailable == false -> ProblemState.CANCEL
                        hciSection.arrival?.arrivalAvailable == false -> ProblemState.CANCEL
                        else -> ProblemState.IN_TIME
                    }
                val journey = baseJourney.copy(problemState = status)
                // A missing delay is stored as -1, so callers must not treat -1 as a real delay.
                val delay = journeyRequest.delay ?: -1
                val time = HciUtils.parseTimeToSeconds(journeyRequest.timeText)
                // Duration arrives in minutes and is converted to seconds, so 25 becomes 1500.
                val duration = journeyRequest.duration * 60
                // A reachability code of 0 falls back to the second code
                val reachabilityCode =
                    journeyRequest.reachability.takeIf { it != 0 } ?: journeyRequest.reachabilityFallback
                // Code 3 and any other unlisted value map to NO_INFO. For example, reachability 0
                // with fallback 4 gives UNLIKELY, while reachability 2 ignores the fallback and
                // gives REACHABLE.
                val reachability = when (reachabilityCode) {
                    1 -> ChangeRating.GUARANTEED
                    2 -> ChangeRating.REACHABLE
                    4 -> ChangeRating.UNLIKELY
                    5 -> ChangeRating.IMPOSSIBLE
                    else -> ChangeRating.NO_INFO
                }
                JourneySection(
                    journey,
                    connectionType,
                    stopSequence,
                    time,
                    delay,
                    reachability,
                    duration,
                    sectionMessages,
                    icon,
                    journey.isRealtime,
                    summary?.label,
                    hciSection.note,
                    directions,
                    hciSection.isMarked
                )
            } else {
                val icon = NodeUtils.createSectionIcon(hciSection, commonData)
                // Without a route the distance is -1.
                val distance = gisRoute?.distance ?: -1
                // The route's duration text is preferred, and the planned duration text is used
                // only when the first is null.
                val duration = HciUtils.parseTimeToSeconds(gisRoute?.durationText ?: gisRoute?.plannedDurationText)
                val summaryDuration = HciUtils.parseTimeToSeconds(summary?.durationText)
                val operators = commonData.operators
                // The operator is looked up by the route's operator index. If it does not resolve,
                // the name stays null and a default OperatorStyle is used below.
                val operator = HciUtils.getItemAt(operators, gisRoute?.operatorIndex)
                    ?.let { OperatorMapper.toOperator(it, commonData) }
                val pathStyles = commonData.pathStyles
                // The start and end styles both use the route's operator as context, and each
                // falls back to a default PathStyle when its index does not resolve.
                val beginPathStyle =
                    HciUtils.getItemAt(pathStyles, gisRoute?.startStyleIndex)
                        ?.let {
                            HciUtils.toPathStyle(
                                it,
                                commonData,
                                HciUtils.getItemAt(operators, gisRoute?.operatorIndex)
                            )
                        }
                        ?: PathStyle()
                val endPathStyle =
                    HciUtils.getItemAt(pathStyles, gisRoute?.endStyleIndex)
                        ?.let {
                            HciUtils.toPathStyle(
                                it,
                                commonData,
                                HciUtils.getItemAt(operators, gisRoute?.operatorIndex)
                            )
                        }
                        ?: PathStyle()
                // The walk counts as indoor when any referenced attribute has type A and the text
                // "indoor" in any letter case. No route or no attributes gives false.
                val isIndoorWalk = gisRoute?.attributeIndices?.any {
                    val attribute = HciUtils.getItemAt(commonData.attributes, it)
                    attribute?.type == HciAttributeType.A &&
                        attribute.text?.equals("indoor", ignoreCase = true) == true
                } ?: false
                // Traffic info is collected only for sections with a route, and is null otherwise.
                val trafficInfo = gisRoute?.let { route ->
                    val builder = TrafficInfo.Builder()
                    // Messages inside message groups come before the route's direct messages. Only
                    // TRAF references whose index resolves to a traffic message are kept.
                    val routeMessages = route.messageGroups.flatMap { it.messages } + route.messages
                    val trafficInfos = routeMessages
                        .filter { it.type == MessageRefType.TRAF }
                        .mapNotNull { HciUtils.getItemAt(commonData.trafficMessages, it.trafficIndex) }
                    // Each traffic message adds its location, renamed with the traffic name when
                    // one is set. A message whose location does not resolve can still contribute
                    // icons.
                    for (traffic in trafficInfos) {
                        val hciLocation = HciUtils.getItemAt(commonData.locations, traffic.locationIndex)
                        if (hciLocation != null) {
                            var location = LocationMapper.toLocation(hciLocation, commonData)
                            val name = traffic.name
                            if (name != null) {
                                location = location.copy(name)
                            }
                            builder.locations.add(location)
                        }
                        val color = HciUtils.getItemAt(commonData.styles, traffic.styleIndex)
                            ?.color
                            ?.let { HciUtils.toColor(it) }
                        // When the traffic style has a color, it overrides the color of each icon
                        // entry's path style. Entries without a path style keep null.
                        val iconEntries = traffic.icons?.let { hciIcons ->
                            NodeUtils.toIconEntries(hciIcons, commonData).map { entry ->
                                val pathStyle =
                                    if (color != null) entry.pathStyle?.copy(color = color) else entry.pathStyle
                                IconEntry(entry.icons, pathStyle)
                            }
                        }
                        // Icon entries are replaced rather than appended, so only the icons of the
                        // last traffic message that has any are kept.
                        if (iconEntries != null) {
                            builder.iconEntries = iconEntries
                        }
                    }
                    // Yields null when neither a location nor an icon was collected, so an empty
                    // TrafficInfo is never produced.
                    if (builder.locations.isNotEmpty() || builder.iconEntries.isNotEmpty()) {
                        TrafficInfo(builder.iconEntries, builder.locations)
                    } else {
                        null
                    }
                }
                IndividualSection(
                    operator?.name,
                    connectionType,
                    operator?.style ?: OperatorStyle(),
                    beginPathStyle,
                    endPathStyle,
                    stopSequence,
                    duration,
                    distance,
                    summaryDuration,
                    sectionMessages,
                    icon,
                    summary?.label,
                    hciSection.note,
                    directions,
                    hciSection.isMarked,
                    isIndoorWalk,
                    trafficInfo
                )
            }
        }
        val hciOverview = hciCon.overview
        // A missing overview gives a null level and an amount of -1.0.
        val overview = EcoInformation(hciOverview?.level, hciOverview?.amount ?: -1.0)

        val ticket = hciCon.fareSet?.name

        val alternative =
            when {
                // hasAlternative is checked first, so a connection flagged as both is reported as
                // HAS_ALTERNATIVE.
                hciCon.hasAlternative -> ConnectionAlternativeState.HAS_ALTERNATIVE
                hciCon.isAlternative -> ConnectionAlternativeState.IS_ALTERNATIVE
                else -> ConnectionAlternativeState.NO_ALTERNATIVE
            }

        // locationMeta
        val locationMeta = hciCon.tariffResult?.let {
            // Tariff info exists only when a tariff result is present, and the fare set name is
            // passed along as the ticket.
            TariffMapper.toTariffInfo(it, hciCon.tariffContext, ticket, commonData)
        }

        val dateText = hciCon.date
        // Validation runs on the raw date text before it is parsed.
        IdChecks.validate(dateText)
        val departureDate = HciUtils.parseLocalDate(dateText)

        val duration = HciUtils.parseTimeToSeconds(hciCon.durationText)
        // Minutes become seconds, and a negative result becomes null: 3 minutes gives 180 and -2
        // gives null, while zero is kept.
        val bufferSeconds = (hciCon.bufferMinutes * 60).takeUnless { it < 0 }
        val transferCount = hciCon.transferCount
        // The two -1 arguments are passed as fixed values alongside the search period.
        val operationDays = HciUtils.toValidityPeriod(hciCon.operationDays, periodBegin, periodEnd, -1, -1)
        // An empty id is treated like a missing one.
        val connectionId = hciCon.id.takeUnless { it.isNullOrEmpty() }

        // Derive the overall transport mode from the first and last sections
        val mode = if (secArr.size == 1) {
            // A single-section connection is classified by that one section. KISSRIDE, TAXI and
            // TETA count as car only, while PARKRIDE and every other type give UNKNOWN.
            when (secArr.first().type) {
                ConnectionType.WALK -> ConnectionGisType.WALKONLY
                ConnectionType.BIKE -> ConnectionGisType.BIKEONLY
                ConnectionType.KISSRIDE, ConnectionType.TAXI, ConnectionType.TETA -> ConnectionGisType.CARONLY
                else -> ConnectionGisType.UNKNOWN
            }
        } else if (secArr.first().isPublicTransport() && secArr.last().isPublicTransport()) {
            // When both ends are public transport, the mode is WITHWALK, whatever the sections in
            // between are.
            ConnectionGisType.WITHWALK
        } else {
            // Car takes precedence over bike, so a BIKE first section and a TAXI last section give
            // WITHCAR. PARKRIDE counts as car here, though not in the single-section case.
            var withCar = false
            var withBike = false
            when (secArr.first().type) {
                ConnectionType.BIKE -> withBike = true
                ConnectionType.KISSRIDE, ConnectionType.PARKRIDE, ConnectionType.TAXI, ConnectionType.TETA -> withCar = true
                else -> {}
            }
            when (secArr.last().type) {
                ConnectionType.BIKE -> withBike = true
                ConnectionType.KISSRIDE, ConnectionType.PARKRIDE, ConnectionType.TAXI, ConnectionType.TETA -> withCar = true
                else -> {}
            }
            if (withCar) ConnectionGisType.WITHCAR else if (withBike) ConnectionGisType.WITHBIKE else ConnectionGisType.WITHWALK
        }

        // A missing index is stored as -1.
        val index = hciCon.index ?: -1

        // Only JNY sections affect the status, and cancellation wins over unreachability: one
        // cancelled leg plus one unreachable leg gives CANCEL.
        val status = if (hciSections.any {
                it.type == SectionType.JNY && (it.journeyRequest?.isCancelled == true ||
                    it.departure?.isDepartureCancelled == true ||
                    it.arrival?.isArrivalCancelled == true)
            }
        ) {
            ProblemState.CANCEL
        } else if (hciSections.any { it.type == SectionType.JNY && it.journeyRequest?.isReachable == false }) {
            ProblemState.TOO_LATE
        } else {
            ProblemState.IN_TIME
        }

        // Uses the same code mapping as journey sections but without the fallback, so code 0 gives
        // NO_INFO.
        val reachability = when (hciCon.reachability) {
            1 -> ChangeRating.GUARANTEED
            2 -> ChangeRating.REACHABLE
            4 -> ChangeRating.UNLIKELY
            5 -> ChangeRating.IMPOSSIBLE
            else -> ChangeRating.NO_INFO
        }

        // Null or any other value maps to NO, and the planned availability below uses the same
        // mapping.
        val availability = when (hciCon.availability) {
            HciAvailability.YES -> ConnectionSubscriptionState.YES
            HciAvailability.PARTIAL -> ConnectionSubscriptionState.PARTIAL
            else -> ConnectionSubscriptionState.NO
        }

        val plannedAvailability = when (hciCon.plannedAvailability) {
            HciAvailability.YES -> ConnectionSubscriptionState.YES
            HciAvailability.PARTIAL -> ConnectionSubscriptionState.PARTIAL
            else -> ConnectionSubscriptionState.NO
        }

        val isHighlighted = hciCon.isHighlighted
        val extras = HciUtils.toUserPosition(commonData, null)

        // For each stop the builder sets the departure and then the arrival before building.
        val stops = hciCon.stops.map { hciStop ->
            val builder = StopBuilder(hciStop, commonData)
            builder.setDeparture()
            builder.setArrival()
            builder.build()
        }

        // The tariff flag passed here is the negation of hideTariff, and calculateLegForImmied is
        // passed in two argument positions.
        return Connection(
            departureDate,
            secArr,
            duration,
            hciCon.distance,
            bufferSeconds,
            transferCount,
            operationDays,
            overview,
            connectionId,
            mode,
            hciCon.reconstructionContext,
            index,
            status,
            alternative,
            reachability,
            availability,
            plannedAvailability,
            locationMeta,
            isHighlighted,
            extras,
            hciCon.checksum,
            hciCon.alternativeChecksum,
            calculateLegForImmied,
            !hciCon.hideTariff,
            calculateLegForImmied,
            stops,
            allMessages,
            hciCon.originalIndex
        )
    }
}
