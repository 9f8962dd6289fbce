/*
 * Maps the library's storage-deletion outcome onto the success and error calls of a
 * DeleteFromStorageCallback.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.peer.storage.DeleteStorageCallback
import de.rendavia.mticket.request.HttpResponseStatus

import haf.DeleteFromStorageCallback

class DeleteStorageAdapter(private val callback: DeleteFromStorageCallback) : DeleteStorageCallback {

    /**
     * The integer response is ignored, so any completed deletion counts as success.
     */
    override fun onDeleted(response: Int) {
        callback.onSuccess()
    }

    override fun onError(httpResponseStatus: HttpResponseStatus) {
        callback.onError()
    }
}
