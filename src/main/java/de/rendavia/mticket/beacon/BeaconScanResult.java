/*
 * Parses one BLE scan result into beacon fields, throwing IllegalArgumentException unless the
 * manufacturer data under company ID 0x4C is a 23-byte block starting 0x02 0x15. It copies out the
 * 16-byte UUID, the 2-byte major and minor values and the trailing calibrated transmit power, then
 * estimates a distance from the RSSI. Equality and hashing use only the device address, UUID,
 * major and minor. Two sightings of the same beacon therefore compare equal even when RSSI,
 * distance or timestamp differ, which BeaconSet relies on to notice a change of closest beacon.
 */
package de.rendavia.mticket.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanResult;

import de.rendavia.mticket.common.ByteUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressLint("InlinedApi")
public class BeaconScanResult implements Cloneable {

  // =========================================================================
  // Class Fields
  // =========================================================================
  protected static final String TAG = "BeaconScanResult";

  private static final int MANFACT_ID_APPLE = 0x4C;

  /**
   * 23 bytes = 2 header bytes + 16 UUID + 2 major + 2 minor + 1 power byte.
   */
  private static final int MANUFACT_DATA_LEN_APPLE = 23;
  private static final int UUID_START = 2;
  private static final int UUID_LEN = 16;
  private static final int MAJOR_START = 18;
  private static final int MAJOR_LEN = 2;
  private static final int MINOR_START = 20;
  private static final int MINOR_LEN = 2;

  private static final byte DATA_TYPE_BEACON= 0x02;
  /**
   * 0x15 is 21, the count of bytes after the header: 16 + 2 + 2 + 1.
   */
  private static final byte DATA_LEN_BEACON = 0x15;
  
  
  // =========================================================================
  // Member variables
  // =========================================================================
  private final byte[] mMajor;
  private final byte[] mMinor;
  private final String mDevice;
  private final byte[] mUuid;
  private final byte  mTxCalibratedPower;
  private ScanResult  mScanResult;
  /**
   * Stays -1 only until the constructor's calculateDistance call overwrites it.
   */
  private double      mDistance = -1;
  private final long mTimestamp;

  
  // =========================================================================
  // Constructors
  // =========================================================================
  @SuppressLint("NewApi")
  public BeaconScanResult(final ScanResult scanResult) {
    if (scanResult == null) {
      throw new IllegalArgumentException("result is null");
    } else {
      mScanResult = scanResult;
    }
    
    // BeaconSet's cleaner task compares this against the current time and drops beacons not seen
    // for more than 5 seconds.
    mTimestamp = System.currentTimeMillis();
    
    mDevice = scanResult.getDevice().getAddress();

    final byte[] manufactData = scanResult.getScanRecord()
        .getManufacturerSpecificData(MANFACT_ID_APPLE);
    if (manufactData == null) {
      throw new IllegalArgumentException("manufactData is null");
    }
    
    if (manufactData.length != MANUFACT_DATA_LEN_APPLE) {
      throw new IllegalArgumentException("manufactData doesn't match Apples length");
    }
    
    if (manufactData[0] != DATA_TYPE_BEACON) {
      throw new IllegalArgumentException("data type of manufactData is wrong, not a beacon");
    }
    
    if (manufactData[1] != DATA_LEN_BEACON) {
      throw new IllegalArgumentException("data length is manufactData wrong, not a beacon");
    }
    
    mUuid = new byte[UUID_LEN];
    System.arraycopy(manufactData, UUID_START, mUuid, 0, UUID_LEN);
    
    mMajor = new byte[MAJOR_LEN]; // short
    System.arraycopy(manufactData, MAJOR_START, mMajor, 0, MAJOR_LEN);
    
    mMinor = new byte[MINOR_LEN]; // short
    System.arraycopy(manufactData, MINOR_START, mMinor, 0, MINOR_LEN);
    
    // The last byte, index 22, is read as a signed byte, so 0xC5 becomes -59.
    mTxCalibratedPower = manufactData[manufactData.length - 1];
    
    calculateDistance();
  }

  // =========================================================================
  // Public methods
  // =========================================================================
  @Override
  public Object clone() {
    try {
      // Object.clone copies fields shallowly, so the clone shares the UUID, major and minor arrays
      // and the ScanResult with the original.
      return super.clone();
    } catch (final CloneNotSupportedException e){
      e.printStackTrace();
    }

    return null;
  }
  
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    BeaconScanResult other = (BeaconScanResult) obj;
    if (mDevice == null) {
      if (other.mDevice != null) {
        return false;
      }
    } else if (!mDevice.equals(other.mDevice)) {
      return false;
    }
    // Arrays.equals compares contents, so separately parsed sightings with the same bytes match.
    if (!Arrays.equals(mMajor, other.mMajor)) {
      return false;
    }
    if (!Arrays.equals(mMinor, other.mMinor)) {
      return false;
    }
    if (!Arrays.equals(mUuid, other.mUuid)) {
      return false;
    }
    
    return true;
  }

  
  @SuppressLint("NewApi")
  public String getDeviceAddress() {
    return mDevice;
  }
  
  
  public double getDistance() {
    return mDistance;
  }

  public short getMajor() {
    // ByteBuffer reads big-endian by default: bytes 0x01 0x02 give 258, and values above 0x7FFF
    // come out negative, e.g. 0xFF 0xFF gives -1.
    final ByteBuffer wrapped = ByteBuffer.wrap(mMajor);
    final short number = wrapped.getShort();
    return number;
  }

  public byte[] getMajorBytes() {
    return mMajor;
  }

  public short getMinor() {
    final ByteBuffer wrapped = ByteBuffer.wrap(mMinor);
    final short number = wrapped.getShort();
    return number;
  }

  public byte[] getMinorBytes() {
    return mMinor;
  }
  public ScanResult getScanResult() {
    return mScanResult;
  }
  
  public long getTimestamp() {
    return mTimestamp;
  }

  public byte getTxCalibratedPower() {
    return mTxCalibratedPower;
  }

  public byte[] getUuidBytes() {
    return mUuid;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same four fields as equals, so equal results hash alike.
    result = prime * result + ((mDevice == null) ? 0 : mDevice.hashCode());
    result = prime * result + Arrays.hashCode(mMajor);
    result = prime * result + Arrays.hashCode(mMinor);
    result = prime * result + Arrays.hashCode(mUuid);
    return result;
  }
  
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("device=")
      .append(getDeviceAddress())
      .append(" uuid=")
      .append(ByteUtils.bytesToHex(mUuid))
      .append(" major=")
      .append(getMajor())
      .append(" minor=")
      .append(getMinor())
      .append(" txCalibratedPower=")
      .append(mTxCalibratedPower)
      .append(" distance= ")
      .append(mDistance)
      .append("m");
    
    return sb.toString();
  }
  
  // =========================================================================
  // Private methods
  // =========================================================================
  
  /**
   * Estimates the current distance to the beacon.
   */
  @SuppressLint("NewApi")
  private void calculateDistance() {
    // The RSSI comes from this single sighting, so the distance can jump between consecutive
    // results for the same beacon.
    final int rssi = mScanResult.getRssi();
    
    // floating-point division, the exponent keeps its fraction
    final double exp = (mTxCalibratedPower - rssi) / 10.0;
    // Example: power -59, rssi -75 gives 16 / 10.0 = 1.6 and sqrt(10^1.6) ≈ 6.31 m. Rssi -50 gives
    // -9 / 10.0 = -0.9 and about 0.35 m.
    mDistance = Math.sqrt(Math.pow(10.0, exp));
  }
}
// =============================================================================
