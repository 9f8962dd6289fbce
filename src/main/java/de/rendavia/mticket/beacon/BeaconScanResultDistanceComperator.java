package de.rendavia.mticket.beacon;

import java.util.Comparator;

/**
 * Orders beacons by distance, the closest first.
 */
public class BeaconScanResultDistanceComperator implements Comparator<BeaconScanResult> {

    @Override
    public int compare(BeaconScanResult a, BeaconScanResult b) {
        return Double.compare(a.getDistance(), b.getDistance());
    }
}
