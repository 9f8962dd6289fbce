package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Answer to deleting from the customer's storages: the server's deleted status (1 when deleted)
 * or the failure.
 */
public interface DeleteStorageCallback {
    void onDeleted(int status);

    void onError(HttpResponseStatus status);
}
