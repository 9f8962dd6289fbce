/*
 * Stores a shop location's type, identifier, name, region and an optional geographic position, and
 * can be written to and read from parcels. It is built from another location of the same
 * interface, from a base location, or from a parcel, and its getters return the stored values
 * unchanged.
 */
package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.location.BaseLocation;

public class TICKeosMobileShopLocationImpl implements TICKeosMobileShopLocation, Parcelable {
    public static final Creator<TICKeosMobileShopLocationImpl> CREATOR =
            new Creator<TICKeosMobileShopLocationImpl>() {
                public TICKeosMobileShopLocationImpl createFromParcel(Parcel in) {
                    return new TICKeosMobileShopLocationImpl(in);
                }

                public TICKeosMobileShopLocationImpl[] newArray(int size) {
                    return new TICKeosMobileShopLocationImpl[size];
                }
            };

    private int mType;
    private String mIdentifier;
    private String mName;
    private String mRegion;
    private Location mGeoLocation;

    /**
     * The position is copied into a new Location, so later changes to the source's Location object
     * don't affect this instance.
     */
    public TICKeosMobileShopLocationImpl(TICKeosMobileShopLocation location) {
        mType = location.getTMSType();
        mIdentifier = location.getTMSIdentifier();
        mName = location.getTMSName();
        mRegion = location.getTMSRegion();

        Location geoLocation = location.getTMSGeoLocation();
        if (geoLocation != null) {
            mGeoLocation = new Location(geoLocation);
        } else {
            mGeoLocation = null;
        }
    }

    /**
     * A Location is made only when the base location reports coordinates. It uses the fixed
     * provider name "mobileshop" and sets just latitude and longitude; otherwise the position
     * stays null.
     */
    public TICKeosMobileShopLocationImpl(BaseLocation location) {
        mType = location.getType();
        mIdentifier = location.getId();
        mName = location.getName();
        mRegion = location.getRegion();
        if (location.hasLocation()) {
            Location baseLocation = new Location("mobileshop");
            baseLocation.setLatitude(location.getLatitude());
            baseLocation.setLongitude(location.getLongitude());
            mGeoLocation = baseLocation;
        } else {
            mGeoLocation = null;
        }
    }

    /**
     * Reads type, identifier, name, region and then the position, the same order writeToParcel
     * writes them. Changing one side alone would misread every later field.
     */
    public TICKeosMobileShopLocationImpl(Parcel in) {
        mType = in.readInt();
        mIdentifier = in.readString();
        mName = in.readString();
        mRegion = in.readString();
        mGeoLocation = in.readParcelable(Location.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public Location getTMSGeoLocation() {
        return mGeoLocation;
    }

    public String getTMSIdentifier() {
        return mIdentifier;
    }

    public String getTMSName() {
        return mName;
    }

    public String getTMSRegion() {
        return mRegion;
    }

    public int getTMSType() {
        return mType;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mType);
        out.writeString(mIdentifier);
        out.writeString(mName);
        out.writeString(mRegion);
        // writeParcelable also accepts null, so a missing position comes back as null when read.
        out.writeParcelable(mGeoLocation, flags);
    }
}
