/*
 * Models a named place with an optional id, region, coordinates and search query, written to
 * parcels field by field and usable in Gson-typed lists. Equality follows a fallback chain: id
 * when both sides have one, otherwise complete_name, otherwise name plus region, and hashCode
 * follows a similar chain. getCompleteName fills complete_name from name and region when it is
 * blank. That means reading it can change which branch equals and hashCode take afterwards. The
 * transient mtTime is skipped by Gson but still travels through parcels.
 */
package de.rendavia.mticket.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.model.BaseModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;


public class BaseLocation extends BaseModel implements Parcelable {

    /**
     * Gson needs this TypeToken-captured Type to deserialize a generic List<BaseLocation>, since a
     * class literal cannot carry the element type after erasure.
     */
    public static final Type TYPE_LOCATION_LIST = new TypeToken<List<BaseLocation>>() {
    }.getType();

    public static final Creator<BaseLocation> CREATOR = new Creator<BaseLocation>() {
        @Override
        public BaseLocation createFromParcel(Parcel source) {
            return new BaseLocation(source);
        }

        @Override
        public BaseLocation[] newArray(int size) {
            return new BaseLocation[size];
        }
    };
    private int type;
    private String id;
    private String name;
    private String region;
    private String complete_name;

    private String query;
    private float lat;
    private float lon;
    /**
     * The transient modifier keeps the timestamp out of Gson JSON, while the parcel code writes
     * and reads it explicitly.
     */
    private transient long mtTime;

    public BaseLocation() {
        type = 0;
    }

    public BaseLocation(int type, String id, String name, String region, String complete_name, float lat,
            float lon, long time) {
        super();
        this.type = type;
        this.id = id;
        this.name = name;
        this.region = region;
        this.complete_name = complete_name;
        this.lat = lat;
        this.lon = lon;
        this.mtTime = time;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (type, id, name, region,
     * complete_name, query, lat, lon, time), so any change must be made in both places.
     */
    public BaseLocation(Parcel source) {
        super();

        this.type = source.readInt();
        this.id = source.readString();
        this.name = source.readString();
        this.region = source.readString();
        this.complete_name = source.readString();
        this.query = source.readString();
        this.lat = source.readFloat();
        this.lon = source.readFloat();
        this.mtTime = source.readLong();
    }

    /**
     * Only fills complete_name when it is null or has no visible characters. With name Berlin and
     * region Mitte it becomes "Berlin, Mitte", and with a blank region just "Berlin"; an existing
     * non-blank value is never overwritten.
     */
    public void buildCompleteName() {
        if (complete_name == null || !TextUtils.isGraphic(complete_name)) {
            String tmpName = name;
            if (region != null && TextUtils.isGraphic(region)) {
                tmpName += ", " + region;
            }

            setCompleteName(tmpName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof BaseLocation)) {
            return false;
        }

        BaseLocation item = (BaseLocation) o;

        // When both ids are present they decide alone, and the display fields are not consulted.
        if (this.id != null && item.id != null) {
            return this.id.equals(item.id);
        } else if (this.complete_name == null) {
            if (this.name == null ? item.name != null : !this.name.equals(item.name)) {
                return false;
            }
            if (this.region == null ? item.region != null : !this.region.equals(item.region)) {
                return false;
            }

            return true;
        } else {
            // Reached when this side has a complete_name, so a null complete_name on the other
            // side gives false.
            return complete_name.equals(item.complete_name);
        }
    }

    public String getCompleteName() {
        buildCompleteName();
        return complete_name;
    }

    public String getId() {
        return id;
    }

    public float getLatitude() {
        return lat;
    }

    public float getLongitude() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }

    public String getRegion() {
        return region;
    }

    public long getTime() {
        return mtTime;
    }

    public int getType() {
        return type;
    }

    /**
     * A coordinate of exactly 0 on either axis counts as missing, so a point on the equator or the
     * prime meridian reports no location.
     */
    public boolean hasLocation() {
        return (lat != 0 && lon != 0);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mirrors equals: id alone when it is set, else the fallback fields.
        if (id != null) {
            result = prime * result + id.hashCode();
        } else if (complete_name == null) {
            result = prime * result + (name == null ? 0 : name.hashCode());
            result = prime * result + (region == null ? 0 : region.hashCode());
        } else {
            result = prime * result + complete_name.hashCode();
        }

        return result;
    }

    public void setCompleteName(String complete_name) {
        this.complete_name = complete_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(float lat) {
        this.lat = lat;
    }

    public void setLongitude(float lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTime(long time) {
        this.mtTime = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseLocation{");
        sb.append("type=").append(type).append(", ");
        // Null string fields are left out rather than printed as null; query and time never appear
        // in the text.
        sb.append(id != null ? "id=" + id + ", " : "");
        sb.append(name != null ? "name=" + name + ", " : "");
        sb.append(region != null ? "region=" + region + ", " : "");
        sb.append(complete_name != null ? "complete_name=" + complete_name + ", " : "");
        sb.append("lat=").append(lat).append(", ");
        sb.append("lon=").append(lon);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(region);
        dest.writeString(complete_name);
        dest.writeString(query);
        dest.writeFloat(lat);
        dest.writeFloat(lon);
        dest.writeLong(mtTime);
    }
}
