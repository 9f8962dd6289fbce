package de.rendavia.mticket.beacon;

/**
 * Told when an inspector's beacon comes close and when no beacon is near any more.
 */
public interface BeaconTicketInspectionListener {

    void onTicketInspectionInProgress(BeaconScanResult closestBeacon);

    void onTicketInspectionFinished();
}
