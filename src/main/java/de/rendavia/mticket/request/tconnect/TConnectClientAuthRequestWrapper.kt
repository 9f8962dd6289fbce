/*
 * Requests an access token for a client id through TConnectRequestHandler and offers two ways to
 * get the result. The callback variant launches in the injected scope and reports either the token
 * or the failing status code on the main dispatcher. The suspending variant returns the token, or
 * null for a non-OK status or a thrown failure, and logs the stack trace under TAG.
 */
package de.rendavia.mticket.request.tconnect

import de.rendavia.mticket.TickeosLibraryAccessTokenCallback
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.utils.CoDispatchers
import haf.TConnectRequest
import haf.TConnectRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TConnectClientAuthRequestWrapper(
    private val tConnectRequestHandler: TConnectRequestHandler,
    private val coDispatchers: CoDispatchers,
    private val scope: CoroutineScope
) {

    fun getTConnectClientAuth(
        clientId: String,
        accessTokenCallback: TickeosLibraryAccessTokenCallback
    ) {
        // The job runs in the injected scope, so its lifetime follows whoever owns that scope.
        scope.launch {
            // The try also wraps the callbacks inside withContext, so if one of them throws, the
            // failure is reported as UNKNOWN_ERROR on the scope's own dispatcher rather than on
            // main.
            try {
                val response = tConnectRequestHandler.getClientAuth(TConnectRequest(clientId))

                withContext(coDispatchers.main) {
                    // Only OK yields a token; any other status is passed through to the failure
                    // callback.
                    if (response.code == HttpResponseStatus.OK) {
                        // An OK response without data passes a null token instead of reporting a
                        // failure.
                        accessTokenCallback.onAccessTokenAvailable(response.data?.accessToken)
                    } else {
                        accessTokenCallback.onAccessTokenRequestFailed(response.code)
                    }
                }
            } catch (_: Throwable) {
                // UNKNOWN_ERROR marks a request that failed without an HTTP status
                accessTokenCallback.onAccessTokenRequestFailed(HttpResponseStatus.UNKNOWN_ERROR)
            }
        }
    }

    /**
     * Returns null both for a non-OK status and for an exception, so callers cannot tell these
     * cases apart.
     */
    suspend fun getTConnectClientAuth(clientId: String): String? {
        try {
            val response = tConnectRequestHandler.getClientAuth(TConnectRequest(clientId))

            return withContext(coDispatchers.main) {
                if (response.code == HttpResponseStatus.OK) {
                    response.data?.accessToken
                } else null
            }
        } catch (e: Throwable) {
            LogCat.stackTrace(TAG, e)
            return null
        }
    }

    companion object {
        private const val TAG = "TConnectClientAuthRequestWrapper"
    }
}
