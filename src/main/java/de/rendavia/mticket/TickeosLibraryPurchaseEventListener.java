package de.rendavia.mticket;

/**
 * Told when a purchase ends: whether it succeeded and whether its tickets are on the device.
 */
public interface TickeosLibraryPurchaseEventListener {
    void onPurchaseFinished(boolean successful, boolean ticketsAvailable);

    void onPurchaseInterrupted();
}
