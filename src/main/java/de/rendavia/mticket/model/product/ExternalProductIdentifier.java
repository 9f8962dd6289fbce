/*
 * Holds the three strings that identify an external product (reference, path and service), given
 * either directly or taken from TICKeosMobileShopRelationData, and exposes them through
 * ExternalProductIdentification. Equality and hashing use all three fields and treat null as its
 * own value, so instances can serve as map or set keys. Parcel support writes and reads the fields
 * in the order ref, path, service.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.TICKeosMobileShopRelationData;

public class ExternalProductIdentifier implements ExternalProductIdentification, Parcelable {

    private static final String TAG = "ExternalProductIdentifier";

    private String ref;
    private String path;
    private String service;

    /**
     * Constructor of {@link ExternalProductIdentifier}
     */
    public ExternalProductIdentifier(String ref, String path, String service) {
        this.ref = ref;
        this.path = path;
        this.service = service;
    }

    /**
     * Copies reference, path and service from the relation data, so extProd must not be null.
     */
    public ExternalProductIdentifier(TICKeosMobileShopRelationData extProd) {
        this(extProd.getTMSReference(), extProd.getTMSPath(), extProd.getTMSService());
    }

    @Override
    public boolean isExternalProduct() {
        // True only when all three fields are non-null and TextUtils.isGraphic finds a printable
        // character in each; for example ref " ", path "p", service "s" gives false because ref is
        // only whitespace, and an empty string also gives false.
        return
                ref != null && TextUtils.isGraphic(ref) &&
                path != null && TextUtils.isGraphic(path) &&
                service != null && TextUtils.isGraphic(service);

    }

    @Override
    public String getProductPath() {
        return path;
    }

    @Override
    public String getProductRef() {
        return ref;
    }

    @Override
    public String getProductService() {
        return service;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExternalProductIdentifier that = (ExternalProductIdentifier) o;

        // Each field is compared null-safely: two nulls match, while a null and a non-null value
        // do not.
        if (ref != null ? !ref.equals(that.ref) : that.ref != null) return false;
        if (service != null ? !service.equals(that.service) : that.service != null) return false;
        return !(path != null ? !path.equals(that.path) : that.path != null);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, with a null field
        // counting as 0, so equal identifiers always hash alike.
        int result = ref != null ? ref.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (service != null ? service.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ExternalProductIdentifier{" +
                "ref=" + ref +
                " path=" + path +
                " service=" + service + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ref);
        dest.writeString(path);
        dest.writeString(service);
    }

    /**
     * Must read in the same order that writeToParcel writes; changing only one of the two would
     * swap the fields.
     */
    public ExternalProductIdentifier(Parcel in) {
        ref = in.readString();
        path = in.readString();
        service = in.readString();
    }

    public static final Parcelable.Creator<ExternalProductIdentifier> CREATOR = new Parcelable.Creator<ExternalProductIdentifier>() {
        public ExternalProductIdentifier createFromParcel(Parcel source) {
            return new ExternalProductIdentifier(source);
        }

        public ExternalProductIdentifier[] newArray(int size) {
            return new ExternalProductIdentifier[size];
        }
    };
}
