package de.rendavia.mticket.beacon;

import de.rendavia.mticket.common.LogCat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each instance of this class represent the currently known beacons in an
 * concurrent list/hashmap. It will remove beacons from the set they weren't
 * seen for 5 seconds.
 * 
 * Each time a beacon is added the comparer will check whether the scanned
 * result is currently the "closest" beacon.
 *
 */
public class BeaconSet {
  /**
   * Serves as both cleaner period and maximum age in ms. A beacon last seen at 0.1 s is 4.9 s old
   * at the 5 s tick and removed only at 10 s.
   */
  private static final long CLEANER_INTVERVAL = 5000;
  protected static final String TAG = "BeaconSet";
  
  /**
   * One entry per device address; a newer result replaces the older one and with it the timestamp.
   */
  private final ConcurrentHashMap<String, BeaconScanResult> mBeacons = // Key is: device address
      new ConcurrentHashMap<String, BeaconScanResult>();
  private final BeaconScanResultDistanceComperator mComperator = 
    new BeaconScanResultDistanceComperator();
  
  private BeaconSetChangedListener mListener;
  
  /**
   * Volatile because the Timer thread clears these while scan callbacks read and set them.
   */
  private volatile BeaconScanResult mClosestBeacon;
  private volatile boolean mIsCleanerTaskRunning = false;

  // =========================================================================
  // Public methods
  // =========================================================================
  /**
   * Add a beacon instance.
   * 
   * @param scanResult
   *          scan result to add
   */
  public void add(final BeaconScanResult scanResult) {
    mBeacons.put(scanResult.getDeviceAddress(), scanResult);
    
    // clone to differ old from new instance for the listener
    final BeaconScanResult newClosestBeacon = (BeaconScanResult) getClosestBeacon().clone();

    if (mListener != null) {
      // The first closest beacon after the set was empty always fires. After that only a change
      // under equals() fires, so distance changes of the same beacon report nothing.
      if (mClosestBeacon == null) {
       // fire event even if no beacon is currently cached
       mListener.onClosestBeaconChanged(scanResult);
      } else if (!mClosestBeacon.equals(newClosestBeacon)) {
       mListener.onClosestBeaconChanged(newClosestBeacon);
      }
    }
    
    mClosestBeacon = newClosestBeacon;
    
    // One timer runs until the set empties; the next add after that starts a new Timer.
    if (!mIsCleanerTaskRunning) {
      mIsCleanerTaskRunning = true;
      
      // remove every x seconds the items we have not seen for the last x seconds
      new Timer().schedule(new BeaconSetCleanerTask(), CLEANER_INTVERVAL, CLEANER_INTVERVAL);
    }
  }

  public BeaconScanResult getCachedClosestBeacon() {
    return mClosestBeacon;
  }
  // =========================================================================
  // Private methods
  // =========================================================================
  /**
   * Get reference to the closest beacon.
   * 
   * @return reference to the closest beacon
   */
  private BeaconScanResult getClosestBeacon() {
    BeaconScanResult closestBeacon = null;
    
    if (mBeacons.size() > 0) {
      // Sorts a copy and takes the first element in mComperator's order; null when the map is
      // empty.
      final ArrayList<BeaconScanResult> tempList = 
          new ArrayList<BeaconScanResult>(mBeacons.values());
      Collections.sort(tempList, mComperator);
      closestBeacon = tempList.get(0);
    }
    
    return closestBeacon;
  }
  
  public void setBeaconSetChangedListener(final BeaconSetChangedListener l) {
    mListener = l;
  }

  // =========================================================================
  // Inner Classes
  // =========================================================================
  /**
   * Interface for Observer listening for Set changes.
   */
  public interface BeaconSetChangedListener {
    /**
     * Will be called when the closest beacon changes.
     * 
     * @param closestBeacon closest beacon
     */
    public void onClosestBeaconChanged(BeaconScanResult closestBeacon);
    
    /**
     * Will be called if the beacon set gets empty and the cleaner task is
     * stopped.
     */
    public void onBeaconListEmpty();
  }
  
  /**
   * This Task removes the beacons. The beacons can be removed because we or the user
   * had lost track of them.
   *
   */
  public class BeaconSetCleanerTask extends TimerTask { 
    private String TAG = "BeaconSetCleanerTask";

    private BeaconSetCleanerTask() {
    }

    @Override
    public void run() {
      final long currentTimestamp = System.currentTimeMillis();
      
      // ConcurrentHashMap allows removal while its values are iterated.
      for (final BeaconScanResult beacon : mBeacons.values()) {
        if ((currentTimestamp - beacon.getTimestamp()) > CLEANER_INTVERVAL) {
          LogCat.v(TAG, "Removing beacon: " + beacon);
          mBeacons.remove(beacon.getDeviceAddress());
        }
      }
      
      // all beacons out of reach, fire event
      if (mBeacons.size() == 0) {
        mClosestBeacon = null;
        
        if (mListener != null) {
          // Runs on the Timer's thread, not on the thread that called add().
          mListener.onBeaconListEmpty();
        }
        
        // we're done here
        cancel();
        mIsCleanerTaskRunning = false;
      }
    }
  }
}
// =============================================================================
