package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey

/**
 * A search of the journeys running in an area: of one journey, of a connection's, through a stop
 * or of products; with an authorization attribute, a range of the answer and how positions are
 * found.
 */
class BoundingBoxRequest(
    val boundingBox: GeoRect,
    val maxResults: Int = 0,
    val journey: Journey? = null,
    val connection: Connection? = null,
    val stopId: String? = null,
    val productMask: ProductFlags? = null,
    val authorization: String? = null,
    val startIndex: Int = 0,
    val count: Int = 0,
    val searchMode: JourneySearchMode? = null,
)
