package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int cellStatus = 1;
        int wifiStatus = 1;
        long elapsedRealtimeNs = 0;
        int locationStatus = 1000;
        LocationStatusEntry[] statuses = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char)header) {
                case '\u0001': {
                    cellStatus = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case '\u0002': {
                    wifiStatus = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case '\u0003': {
                    elapsedRealtimeNs = SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                case '\u0004': {
                    locationStatus = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case '\u0005': {
                    statuses = SafeParcelReader.createTypedArray(parcel, header, LocationStatusEntry.CREATOR);
                    continue;
                }
                case '\u0006': {
                    SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationAvailability(locationStatus, cellStatus, wifiStatus, elapsedRealtimeNs, statuses);
    }

    @Override
    public final Object[] newArray(int n) {
        return new LocationAvailability[n];
    }
}
