/*
 * Builds HCI share requests for a location or a trip, sends them through the inherited
 * executeRequest and turns the first returned share entry into a ShareResult of text and URL. Both
 * methods map ShareMode to one HCI mode the same way.
 */
package talnolor

import de.talnolor.data.Connection
import io.ktor.client.HttpClient

class HciShareService(configuration: HciConfig, client: HttpClient) : HciService(configuration, client) {
    suspend fun shareLocationRequest(
        location: Location,
        time: Timestamp2?,
        mode: ShareMode
    ): ShareResult {
        // With no time, both date and time stay null in the request.
        val finalTime = time?.let { HciUtils.formatTime(it, true) }
        val finalDate = time?.let { HciUtils.formatDate(it) }
        val hciLocation = LocationMapper.toHciLocation(location)
        // SMS and CALENDAR get their own text modes; FROM_EXTERNAL and every other mode fall back
        // to plain TEXT.
        val shareModes: List<HCIShareLocationMode> = when (mode) {
            ShareMode.SMS -> {
                listOf(HCIShareLocationMode.TEXT_SMS)
            }
            ShareMode.FROM_EXTERNAL -> {
                listOf(HCIShareLocationMode.TEXT)
            }
            ShareMode.CALENDAR -> {
                listOf(HCIShareLocationMode.TEXT_CAL)
            }
            else -> {
                listOf(HCIShareLocationMode.TEXT)
            }
        }
        val request = ShareLocationRequest(loc = hciLocation, act = HCIShareLocationAction.SRV, modes = shareModes, date = finalDate, time = finalTime)
        val response = executeRequest(request, SearchType.SHARE_LOCATION)
        val shareResult = response.result as? ShareLocationResult
        // Only the first entry is used; a missing result, wrong result type or empty list all
        // throw UnexpectedHciResultException.
        val entry = shareResult?.shareData?.firstOrNull()
            ?: throw UnexpectedHciResultException("Expected HCIServiceResult_ShareLocation")
        return ShareResult(entry.text, entry.url)
    }

    suspend fun shareTripRequest(connection: Connection, mode: ShareMode): ShareResult {
        // A connection without a reconstruction key fails with IllegalArgumentException before any
        // request is sent.
        val key = requireNotNull(connection.reconstructionKey) { "reconstruction key must not be null" }
        val shareModes: List<HCIShareLocationMode> = when (mode) {
            ShareMode.SMS -> {
                listOf(HCIShareLocationMode.TEXT_SMS)
            }
            ShareMode.FROM_EXTERNAL -> {
                listOf(HCIShareLocationMode.TEXT)
            }
            ShareMode.CALENDAR -> {
                listOf(HCIShareLocationMode.TEXT_CAL)
            }
            else -> {
                listOf(HCIShareLocationMode.TEXT)
            }
        }
        val request = ShareTripRequest(key, shareModes)
        val response = executeRequest(request, SearchType.SHARE_TRIP)
        val shareResult = response.result as? ShareTripResult
        val entry = shareResult?.shareData?.firstOrNull()
            ?: throw UnexpectedHciResultException("Expected HCIServiceResult_ShareTrip")
        return ShareResult(entry.text, entry.url)
    }
}
