package talnolor

import de.talnolor.data.Connection

/**
 * The connections found for a trip request, in the order the answers gave them, with the contexts
 * that ask for earlier and later ones.
 */
class HciConnectionData(val requestParams: TripRequest) {
    private val connections = mutableListOf<Connection>()
    var earlierScrollContext: String? = null
        private set
    var laterScrollContext: String? = null
        private set

    val isScrollEarlierPossible: Boolean get() = earlierScrollContext != null
    val isScrollLaterPossible: Boolean get() = laterScrollContext != null

    constructor(requestParams: TripRequest, result: HciResult) : this(requestParams) {
        mergeResult(result, true, true)
    }

    constructor(other: HciConnectionData) : this(other.requestParams) {
        connections += other.connections
        earlierScrollContext = other.earlierScrollContext
        laterScrollContext = other.laterScrollContext
    }

    fun getConnectionCount(): Int = connections.size

    fun getConnection(index: Int): Connection = connections[index]

    /**
     * Adds the connections of a trip search (or search on trip) answer: later ones after, earlier
     * ones before those held; the scroll context of each direction taken is the answer's.
     */
    fun mergeResult(result: HciResult, later: Boolean, earlier: Boolean) {
        HciUtils.checkResponseErrors(result)
        val answer = result.responses.firstOrNull()?.result as? TripSearchResult ?: throw UnexpectedHciResultException("Expected HCIServiceResult_TripSearch")
        val common = answer.common ?: CommonData()
        val found = answer.connections.map { JourneyFactory.buildJourney(answer.periodBegin, answer.periodEnd, it, common, null, false) }
        if (later) {
            connections += found.filter { it !in connections }
            laterScrollContext = answer.scrollForward
        }
        if (earlier) {
            if (!later) connections.addAll(0, found.filter { it !in connections })
            earlierScrollContext = answer.scrollBackward
        }
    }
}
