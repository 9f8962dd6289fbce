package talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * Reads a connection answer into the connections of a request (run off the main thread).
 */
class HciRequestAction(private val request: TripRequest, private val result: HciResult) : suspend (CoroutineScope) -> HciConnectionData {
    override suspend fun invoke(scope: CoroutineScope): HciConnectionData = HciConnectionData(request, result)
}
