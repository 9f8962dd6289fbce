/*
 * Reduces the library's save outcome to a plain success or error on a SaveIntoStorageCallback.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.peer.storage.SaveStorageCallback
import de.rendavia.mticket.request.HttpResponseStatus

import haf.SaveIntoStorageCallback

class SaveStorageAdapter(private val callback: SaveIntoStorageCallback) : SaveStorageCallback<StorageItem> {

    /**
     * The rejected item, the HTTP status and the rejection message are all discarded.
     */
    override fun onRejected(storageItem: StorageItem?, status: HttpResponseStatus, rejectionMessage: String) {
        callback.onError()
    }

    override fun onSaved() {
        callback.onSuccess()
    }
}
