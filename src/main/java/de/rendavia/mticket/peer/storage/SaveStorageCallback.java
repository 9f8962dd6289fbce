package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Answer to saving into the customer's storages: saved, or rejected with what the server answered.
 */
public interface SaveStorageCallback<T> {
    void onSaved();

    void onRejected(T response, HttpResponseStatus status, String message);
}
