/*
 * Requests details for a line by lineId or pid through executeSingleRequest and wraps the result
 * in a LineModel. It returns null unless the response is a LineResult with both line and common
 * set.
 */
package talnolor

import io.ktor.client.HttpClient

class HciLineService(
    configuration: HciConfig, client: HttpClient
) : HciService(configuration, client) {
    suspend fun lineDetails(
        lineId: String,
        pid: String,
        resolveHimMessages: Boolean
    ): LineModel? {
        // If both ids are empty, this throws IllegalArgumentException before any request is sent.
        require(lineId.isNotEmpty() || pid.isNotEmpty()) { "Either lineId or pid must be set" }
        val request = LineDetailsRequest(lineId, pid, resolveHimMessages, 7)
        val response = executeSingleRequest(request, SearchType.LINE_DETAILS)
        val line = response.result as? LineResult
        return if (line?.line != null && line.common != null) {
            LineModel(line.line, line.common)
        } else null
    }
}
