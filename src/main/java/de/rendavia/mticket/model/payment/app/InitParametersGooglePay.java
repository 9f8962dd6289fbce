/*
 * Init parameters for the GooglePay type: gateway and merchant identifiers, a public key, a
 * currency and a list of supported card networks. The class exposes getters only. Its parcel
 * format adds six strings in a fixed order after the base type string, followed by a presence flag
 * and the optional network list. CREATOR rebuilds it through the two-argument constructor.
 */
package de.rendavia.mticket.model.payment.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InitParametersGooglePay extends InitParameters {

    private String gateway;
    private String gatewayMerchantId;

    private String merchantId;
    private String merchantName;
    private String publicKey;

    private String currency;
    private List<String> supportedCardNetworks;

    public InitParametersGooglePay() {
        // no-op
    }

    /**
     * The flags argument is ignored; this constructor only forwards to the private Parcel
     * constructor.
     */
    public InitParametersGooglePay(Parcel in, int flags) {
        this(in);
    }

    public String getCurrency() {
        return currency;
    }

    public String getGateway() {
        return gateway;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public List<String> getSupportedCardNetworks() {
        return supportedCardNetworks;
    }

    @Override
    public String toString() {
        return "InitParametersGooglePay{" +
                "type='" + getType() + '\'' +
                ", gateway='" + gateway + '\'' +
                ", gatewayMerchantId='" + gatewayMerchantId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", currency='" + currency + '\'' +
                ", supportedCardNetworks=" + supportedCardNetworks +
                '}';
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
        // The base type string goes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.gateway);
        dest.writeString(this.gatewayMerchantId);
        dest.writeString(this.merchantId);
        dest.writeString(this.merchantName);
        dest.writeString(this.publicKey);
        dest.writeString(this.currency);

        // A presence byte keeps null distinct from an empty list: null writes just 0, while a list
        // writes 1 followed by the list, so a two-entry list becomes byte 1, count 2 and the two
        // entries.
        if (this.supportedCardNetworks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.supportedCardNetworks);
        }
    }

    private InitParametersGooglePay(Parcel in) {
        super(in);
        // Reads the six strings in exactly the order writeToParcel wrote them.
        this.gateway = in.readString();
        this.gatewayMerchantId = in.readString();
        this.merchantId = in.readString();
        this.merchantName = in.readString();
        this.publicKey = in.readString();
        this.currency = in.readString();

        // Any byte other than 1 leaves the list null, mirroring the writer's 0 case.
        if (in.readByte() == 1) {
            this.supportedCardNetworks = new ArrayList<>();
            in.readList(this.supportedCardNetworks, String.class.getClassLoader());
        } else {
            this.supportedCardNetworks = null;
        }
    }

    public static final Parcelable.Creator<InitParametersGooglePay> CREATOR = new Parcelable.Creator<InitParametersGooglePay>() {
        @Override
        public InitParametersGooglePay createFromParcel(Parcel source) {
            // Passes 0 as flags, which the two-argument constructor ignores.
            return new InitParametersGooglePay(source, 0);
        }

        @Override
        public InitParametersGooglePay[] newArray(int size) {
            return new InitParametersGooglePay[size];
        }
    };
}
