/*
 * Forwards the ticketing library's access-token results to an AccessTokenCallback, tagging each
 * result with the client id given at construction.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.TickeosLibraryAccessTokenCallback

import haf.AccessTokenCallback

class AccessTokenAdapter(private val callback: AccessTokenCallback, private val clientId: String) : TickeosLibraryAccessTokenCallback {

    override fun onAccessTokenAvailable(token: String) {
        callback.onAccessTokenReceived(clientId, token)
    }

    /**
     * The HTTP status code is dropped, so the receiver learns only which client id failed.
     */
    override fun onAccessTokenRequestFailed(httpStatusCode: Int) {
        callback.onAccessTokenFailed(clientId)
    }

}
