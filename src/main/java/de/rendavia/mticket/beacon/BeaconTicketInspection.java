/*
 * Singleton that runs a filtered low-power BLE scan while listeners are registered and turns
 * BeaconSet events into ticket-inspection callbacks. Each scan result is parsed into a
 * BeaconScanResult, with parse failures logged and dropped, and added to the BeaconSet. The
 * BeaconSet then calls back onClosestBeaconChanged or onBeaconListEmpty, and both forward to every
 * registered listener. Adding a listener starts the scan when none is running, and removing the
 * last one stops it. The BeaconSet's listener is set to this object on start and cleared on stop.
 * The required Bluetooth permissions differ by platform version.
 */
package de.rendavia.mticket.beacon;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import de.rendavia.mticket.common.ByteUtils;
import de.rendavia.mticket.common.LogCat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class starts the Beacon Scan (check if BLE is available and permission granted)
 * and add the BLE callbacks to update the BeaconSet.
 */
public class BeaconTicketInspection implements BeaconSet.BeaconSetChangedListener {

  // =========================================================================
  // Class Fields
  // =========================================================================
  
  private static final String TAG = "BeaconTicketInspection";
  /**
   * Beacon UUID the scan filter requires at bytes 2 to 17 of the manufacturer data.
   */
  private static final byte[] UUID_INSPECTION_APP = ByteUtils
      .hexToBytes("A77A1B6849A74DBF914C760D07FBB87B");
  
  private static BeaconTicketInspection sInstance = null;
  
  // =========================================================================
  // Member variables
  // =========================================================================
  private final BeaconSet mBeaconSet = new BeaconSet();
  /**
   * Duplicate listeners are ignored, and dispatch loops iterate a snapshot, so a listener may add
   * or remove listeners inside a callback without a ConcurrentModificationException.
   */
  private final CopyOnWriteArraySet<BeaconTicketInspectionListener> mListeners = new CopyOnWriteArraySet<BeaconTicketInspectionListener>();
  private boolean mScanStarted = false;
  private BluetoothAdapter mBluetoothAdapter;
  private BluetoothLeScanner mBluetoothLeScanner;
  
  private ScanCallback mBluetoothScanCallback = new ScanCallback() {
    @Override
    public void onBatchScanResults(final List<ScanResult> results) {
      LogCat.i(TAG, "onBatchScanResults");
      // Batched results are only logged; only results from onScanResult reach the BeaconSet.
      for (final ScanResult r : results) {
        LogCat.v(TAG, r.toString());
      }
    };

    @Override
    public void onScanFailed(int errorCode) {
      LogCat.w(TAG, "onScanFailed errorCode=" + errorCode);
    };

    @Override
    public void onScanResult(int callbackType, final ScanResult result) {
      if (result != null) {
        try {
          // The constructor throws IllegalArgumentException for advertisements that don't match
          // the expected layout; the catch below logs and skips them.
          final BeaconScanResult beaconScanResult = new BeaconScanResult(result);
          mBeaconSet.add(beaconScanResult);
        } catch (final IllegalArgumentException e) {
          LogCat.w(TAG, e.getClass().getSimpleName() + " in onScanResult() " + e.getMessage());
        }
      }
    }
  };
  
  // =========================================================================
  // Constructors
  // =========================================================================
  private BeaconTicketInspection() {
  }

  // =========================================================================
  // Public static methods
  // =========================================================================
  
  public static BeaconTicketInspection getInstance() {
    if (sInstance == null) {
      sInstance = new BeaconTicketInspection();
    }

    return sInstance;
  }
  
  /**
   * Check if the permissions needed to scan Bluetooth devices are granted.
   * 
   * @param context
   *            for permission check
   * @return true if no permission is missing.
   */
  public static boolean hasBluetoothPermissions(final Context context) {
      return findMissingPermissions(context).isEmpty();
  }
  
  /**
   * @return List of permissions to scan Bluetooth devices
   */
  public static List<String> findMissingPermissions(final Context context) {
      // Capacity 3 is the most this can hold: two legacy Bluetooth permissions plus fine location.
      final List<String> result = new ArrayList<>(3);
      // On API 30 (R) and lower, the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions apply; from
      // API 31, BLUETOOTH_SCAN replaces them.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
          if (!hasPermission(context, Manifest.permission.BLUETOOTH))
              result.add(Manifest.permission.BLUETOOTH);
          if (!hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN))
              result.add(Manifest.permission.BLUETOOTH_ADMIN);
      } else {
          if (!hasPermission(context, Manifest.permission.BLUETOOTH_SCAN))
              result.add(Manifest.permission.BLUETOOTH_SCAN);
      }
      // Fine location is checked on every version.
      if (!hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
          result.add(Manifest.permission.ACCESS_FINE_LOCATION);
      return result;
  }

  private static boolean hasPermission(
          final Context context, final String permission) {

      final PackageManager pm = context.getPackageManager();
      final String packageName = context.getPackageName();

      return pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
  }
  
  // =========================================================================
  // Private methods
  // =========================================================================
  private List<ScanFilter> getBluetoothScanFilter() {
      final List<ScanFilter> filters = new ArrayList<ScanFilter>();
      final ScanFilter.Builder builder = new ScanFilter.Builder();

      // Beacon type in bytes + uuid
      final ByteBuffer emptyByteBuffer = ByteBuffer.allocate(UUID_INSPECTION_APP.length + 2);

      // filter for beacon type ios
      emptyByteBuffer.put(0, (byte) 0x02);
      // The header bytes match the ones BeaconScanResult checks at indices 0 and 1, followed by
      // the UUID, 18 bytes in all.
      emptyByteBuffer.put(1, (byte) 0x15);

      // add Beacon UUID to array (UUID length = 16)
      for (int i = 0; i < UUID_INSPECTION_APP.length; i++) {
          emptyByteBuffer.put(i + 2, UUID_INSPECTION_APP[i]);
      }

      // add apple manufacturer
      final int manufacturerId = 0x4C;
      // With no mask given, only advertisements whose manufacturer data under ID 0x4C begins with
      // these 18 bytes pass the filter.
      builder.setManufacturerData(manufacturerId, emptyByteBuffer.array());

      filters.add(builder.build());

      return filters;
  }

  private ScanSettings getBluetoothScanSettings() {
      final ScanSettings.Builder builder = new ScanSettings.Builder();
      // Low-power mode scans less often, so beacons are seen with some delay.
      builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

      return builder.build();
  }
  
  private boolean startScan(final Context context) {
    boolean isScanStarted = false;

    final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    mBluetoothAdapter = bluetoothManager.getAdapter();
    // If permissions are missing or Bluetooth is off or absent, nothing starts and false is
    // returned. mScanStarted then stays false, so the next addTicketInspectionListener call tries
    // again.
    if (hasBluetoothPermissions(context) && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
      // Bluetooth is enabled and available for this device
      final BluetoothLeScanner leScanner = mBluetoothAdapter.getBluetoothLeScanner();
      mBluetoothLeScanner = leScanner;
      // Registered before scanning starts so the first matching result already reaches the
      // listeners.
      mBeaconSet.setBeaconSetChangedListener(this);
      leScanner.startScan(getBluetoothScanFilter(), getBluetoothScanSettings(), mBluetoothScanCallback);
      mScanStarted = true;
      isScanStarted = true;
    }
    return isScanStarted;
  }
  
  private boolean stopScan(final Context context) {
    boolean isScanStopped = false;
    // Does nothing unless a scan was started, so calling it twice is harmless.
    if (hasBluetoothPermissions(context) && mScanStarted && mBluetoothAdapter.isEnabled()) {
      mScanStarted = false;
      mBluetoothLeScanner.stopScan(mBluetoothScanCallback);
      // Clearing the listener stops closest-beacon and empty-set events from reaching the
      // inspection listeners.
      mBeaconSet.setBeaconSetChangedListener(null);
      isScanStopped = true;
    }
    return isScanStopped;
  }
  
  public boolean addTicketInspectionListener(final Context context , final BeaconTicketInspectionListener instance) {
    if (instance == null) {
      return false;
    }
    
    final boolean set = mListeners.add(instance);
    // Starts scanning for the first listener, or when no scan is running, e.g. after an earlier
    // start failed. Otherwise a new listener immediately gets the cached closest beacon instead of
    // waiting for the next change.
    if (mListeners.size() == 1 || !mScanStarted) {
      startScan(context);
    } else if (set && mBeaconSet.getCachedClosestBeacon() != null) {
      // scan already running, trigger callback but only if a beacon is cached
      instance.onTicketInspectionInProgress(mBeaconSet.getCachedClosestBeacon());
    }
    // False when the listener was already registered.
    return set;
  }

  // =========================================================================
  // Inherited methods
  // =========================================================================
  @Override
  public void onClosestBeaconChanged(final BeaconScanResult initalClosestBeacon) {
    LogCat.d(TAG, "onClosestBeaconChanged " + initalClosestBeacon);
    // Forwards to every registered listener, including the first sighting, which BeaconSet reports
    // while no beacon is cached.
    for (final BeaconTicketInspectionListener l : mListeners) {
      l.onTicketInspectionInProgress(initalClosestBeacon);
    }
  }
  
  @Override
  public void onBeaconListEmpty() {
    LogCat.d(TAG, "onBeaconListEmpty()");
    // Reached from BeaconSet's cleaner thread once all beacons have gone unseen for more than 5
    // seconds.
    for (final BeaconTicketInspectionListener l : mListeners) {
      l.onTicketInspectionFinished();
    }
  }

  public boolean removeTicketInspectionListener(final Context context , final BeaconTicketInspectionListener instance) {
    final boolean removed = mListeners.remove(instance);
    // The scan runs only while at least one listener is registered.
    if (mListeners.isEmpty()) {
      stopScan(context);
    }
    return removed;
  }
}
// =============================================================================
