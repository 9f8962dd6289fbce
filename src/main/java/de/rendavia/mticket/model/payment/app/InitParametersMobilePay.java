/*
 * Init parameters for the MobilePay type, adding one redirect URI string to the base type. It
 * parcels the type first and the URI second, and the Parcel constructor reads them in that order.
 */
package de.rendavia.mticket.model.payment.app;

import android.os.Parcel;
import android.os.Parcelable;

public class InitParametersMobilePay extends InitParameters {

    private String mobilePayAppRedirectUri;

    /**
     * Leaves both the type and the URI null until their setters are called.
     */
    public InitParametersMobilePay() {
        // no-op
    }

    public String getMobilePayAppRedirectUri() {
        return mobilePayAppRedirectUri;
    }

    public void setMobilePayAppRedirectUri(String mobilePayAppRedirectUri) {
        this.mobilePayAppRedirectUri = mobilePayAppRedirectUri;
    }

    /**
     * Implement Parcelable contract
     **/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base type string, so it must be read after super(in).
        dest.writeString(this.mobilePayAppRedirectUri);
    }

    public InitParametersMobilePay(Parcel in) {
        super(in);
        this.mobilePayAppRedirectUri = in.readString();
    }

    public static final Parcelable.Creator<InitParametersMobilePay> CREATOR = new Parcelable.Creator<InitParametersMobilePay>() {
        @Override
        public InitParametersMobilePay createFromParcel(Parcel source) {
            return new InitParametersMobilePay(source);
        }

        @Override
        public InitParametersMobilePay[] newArray(int size) {
            return new InitParametersMobilePay[size];
        }
    };
}
