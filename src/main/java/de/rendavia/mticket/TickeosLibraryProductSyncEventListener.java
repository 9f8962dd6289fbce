package de.rendavia.mticket;

/**
 * Told when a manifest and product sync ends; a failure carries the HTTP status code.
 */
public interface TickeosLibraryProductSyncEventListener {
    void onProductSyncFinished();

    void onProductSyncFailed(int statusCode);
}
