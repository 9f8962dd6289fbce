/*
 * Holds the metadata of a resource (an identifier, two hashes, a MIME type, a size and a URL) and
 * moves it between three forms: an Android Parcel, JSON through the shared Gson instance from
 * GsonUtils, and a MobileServiceResourceDto. The Parcel constructor and writeToParcel must handle
 * the six fields in the same order, and CREATOR connects that constructor to Android's parcel
 * machinery. Every conversion builds a new instance.
 */
package de.rendavia.mticket.model.resource;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.BaseModel;

import haf.MobileServiceResourceDto;

public class Resource extends BaseModel implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so this
     * field must keep its name and type.
     */
    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(final Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(final int size) {
            return new Resource[size];
        }
    };

    private String identifier;

    private String hash;

    private String mime_type;

    private int size;

    private String url;

    private String resource_hash;

    /**
     * Leaves every String field null and size at 0.
     */
    public Resource() {
    }

    public Resource(final String identifier, final String hash, final String mime_type, final int size, final String url, final String resource_hash) {
        this.identifier = identifier;
        this.hash = hash;
        this.mime_type = mime_type;
        this.size = size;
        this.url = url;
        this.resource_hash = resource_hash;
    }

    /**
     * Reads identifier, hash, mime_type, size, url, resource_hash in exactly the order
     * writeToParcel writes them; swapping any two reads, such as hash and mime_type, would
     * silently put each value into the wrong field.
     */
    public Resource(final Parcel in) {
        identifier = in.readString();
        hash = in.readString();
        mime_type = in.readString();
        size = in.readInt();
        url = in.readString();
        resource_hash = in.readString();
    }

    /**
     * Returns 0 because only strings and an int are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getHash() {
        return hash;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMimeType() {
        return mime_type;
    }

    public String getResourceHash() {
        return resource_hash;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Fields are filled by the shared Gson instance; a null argument gives null, as Gson's
     * fromJson does for null input.
     */
    public static Resource fromJson(final String jsonData) {
        return GsonUtils.getGson().fromJson(jsonData, Resource.class);
    }

    /**
     * Each DTO getter is passed by position, so this argument order must follow the six-argument
     * constructor; a null resourceDto throws a NullPointerException.
     */
    public static Resource fromMobileServiceResourceDto(final MobileServiceResourceDto resourceDto) {
        return new Resource(
                resourceDto.getIdentifier(),
                resourceDto.getHash(),
                resourceDto.getMimeType(),
                resourceDto.getSize(),
                resourceDto.getUrl(),
                resourceDto.getResourceHash()
        );
    }

    /**
     * Passing Resource.class makes Gson serialize by the declared type.
     */
    public static String toJson(final Resource resource) {
        return GsonUtils.getGson().toJson(resource, Resource.class);
    }

    @Override
    public String toString() {
        // The text ends with BaseModel's own toString after the closing brace.
        return "Resource{" +
                "identifier='" + identifier + '\'' +
                ", hash='" + hash + '\'' +
                ", mime_type='" + mime_type + '\'' +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", resource_hash='" + resource_hash + '\'' +
                "} " + super.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here must stay in step with the Parcel constructor; flags are not used.
        dest.writeString(identifier);
        dest.writeString(hash);
        dest.writeString(mime_type);
        dest.writeInt(size);
        dest.writeString(url);
        dest.writeString(resource_hash);
    }
}
