package de.rendavia.mticket;

/**
 * Told when a sync of the customer's storages starts and ends.
 */
public interface TickeosLibraryCustomerStorageSyncEventListener {
    void onCustomerStorageSyncStarted();

    void onCustomerStorageSyncFinished();
}
