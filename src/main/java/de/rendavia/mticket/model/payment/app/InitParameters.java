/*
 * Abstract parcelable base for payment app init parameters, keeping only a type string. Subclasses
 * call super.writeToParcel first and super(in) first, so the type always leads their parcel data
 * and is read before subclass fields.
 */
package de.rendavia.mticket.model.payment.app;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class InitParameters implements Parcelable {

    /**
     * Constants for the type key and its two known values.
     */
    public final static String TYPE = "type";
    public final static String TYPE_GOOGLE_PAY = "GooglePay";
    public final static String TYPE_MOBILE_PAY = "MobilePay";

    private String type;

    public InitParameters() {
        // no-op
    }

    public InitParameters(Parcel in) {
        this.type = in.readString();
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "InitParameters{" +
                "type='" + type + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }
}
