package de.rendavia.mticket.peer.storage;

/**
 * Receives a storage or storage item read from the customer's storages; null when there is none.
 */
public interface GetStorageCallback<T> {
    void onLoaded(T item);
}
